/*
 * Lists strings in a fixed color at size 20 with an Arabic font chosen from the "font_arabic"
 * preference, and slides each row in with an animation.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.util.List;

public class FontAdapter extends ArrayAdapter<String> {
    SharedPreferences sp;
    Typeface typeface;
    Context context;

    public FontAdapter(Context context, int resourceId,
                       List<String> mRes) {
        super(context,
                resourceId,mRes);
        getContext().getAssets();
        this.context = context;
        this.context=context;
        sp = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        try {
            // A missing preference gives null, so parseInt throws and the catch loads
            // Al_Mushaf.ttf. A value such as "3" loads the asset 3.ttf, and zero or negative
            // values load Al_Mushaf.ttf. A missing numbered asset also ends in the catch.
            int v = Integer.parseInt(sp.getString("font_arabic", null));
            if (v > 0) {
                String font = v + ".ttf";
                typeface = Typeface.createFromAsset(context.getAssets(), font);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), "Al_Mushaf" +".ttf");
            }
        }catch (Exception e){
            typeface = Typeface.createFromAsset(context.getAssets(), "Al_Mushaf" +".ttf");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            LayoutInflater li= LayoutInflater.from(getContext());
            convertView = li.inflate(R.layout.tv, parent, false);
        }
        TextView tv= (TextView) convertView.findViewById(R.id.tv);
        tv.setTextColor(Color.parseColor("#a67f0c"));
        // This log runs before super.getView fills in the text, so it shows whatever the view held
        // before.
        Log.d("_info","text view  = "+tv.getText().toString());
        tv.setTag("tag ok");
        tv.setTextSize(20f);
        try {
            tv.setTypeface(typeface);
        }catch (Exception e){
        }

        convertView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_in));
        // The styled view goes in as convertView, so the base adapter reuses it and only sets the
        // string for this position.
        return super.getView(position, convertView, parent);
    }
}
