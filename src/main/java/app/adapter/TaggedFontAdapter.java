/*
 * Lists the strings from mRes in a fixed color at size 20 with an Arabic font chosen from the
 * "font_arabic" preference. Each row's TextView is tagged with the entry at the same position in a
 * second list, items, while the shown text comes from mRes.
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

public class TaggedFontAdapter extends ArrayAdapter<String> {
    SharedPreferences sp;
    Typeface typeface;
    Context context;
    List<String> items;

    public TaggedFontAdapter(Context context, int resourceId,
                       List<String> mRes, List<String >items) {
        super(context,
                resourceId,mRes);
        getContext().getAssets();
        this.items = items;
        this.context = context;
        this.context=context;
        sp = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        try {
            // A null or non-numeric preference throws and falls back to Al_Mushaf.ttf. A positive
            // number n loads n.ttf, so 2 gives 2.ttf.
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
        Log.d("_info","text view  = "+tv.getText().toString());
        try {
            tv.setTypeface(typeface);
            // items must be at least as long as mRes. A shorter list throws here, and the catch
            // skips setTextSize, so the row keeps its earlier tag and size.
            tv.setTag(items.get(position));
            tv.setTextSize(20f);
        }catch (Exception e){
        }

        convertView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_in));
        // Passing the styled view as convertView lets the base adapter reuse it and set only the
        // label text.
        return super.getView(position, convertView, parent);
    }
}
