/*
 * Feeds a grid of keys with one cell per label string; each cell is a keyboard_grid_item whose
 * textView3 shows the label.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.util.List;

public class KeyboardAdapter extends BaseAdapter {

    List<String> items;
    private final Context context;

    public KeyboardAdapter(Context context,List<String> speedLabels) {
        this.context=context;
        items = speedLabels;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data: callers get null and id 0 for every position, so
        // labels must be read from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            // Both branches inflate a fresh cell with no parent, so a recycled convertView is
            // never reused.
            convertView= LayoutInflater.from(context).inflate(R.layout.keyboard_grid_item, null);
            TextView textView3= (TextView) convertView.findViewById(R.id.textView3);

            textView3.setText(items.get(position));
        }else{
            convertView= LayoutInflater.from(context).inflate(R.layout.keyboard_grid_item, null);
            TextView textView3= (TextView) convertView.findViewById(R.id.textView3);
            textView3.setText(items.get(position));
        }

        return convertView;
    }
}
