/*
 * Displays a list of strings, each holding a name and a time joined by '@', and splits each one
 * into two text views. There are two separate highlights: the selections flags tint only the name
 * cell orangered, and SelectIndex tints the whole row gray. Callers set both public fields, and
 * the adapter does not redraw by itself when they change.
 */
package com.global.toa.fbp12b.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;

import java.util.ArrayList;

public class ListLoadAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<String> datas;
    /**
     * -1 means no row is gray, because no position equals it.
     */
    public int SelectIndex = -1;
    public boolean[] selections;

    public ListLoadAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        datas = list;
        // Sized once from the list. The list must not grow afterwards, because getView reads this
        // array by row position.
        selections = new boolean[this.datas.size()];
    }

    public void setSelectIndex(int index) {
        SelectIndex = index;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.load_listview_item, null);
            holder = new ViewHolder();
            holder.tv_name_value = convertView.findViewById(R.id.tv_load_item_name_value);
            holder.tv_time_value = convertView.findViewById(R.id.tv_load_item_time_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (selections[position]) {
            holder.tv_name_value.setBackgroundColor(mContext.getResources().getColor(R.color.orangered));
        } else {
            holder.tv_name_value.setBackgroundColor(Color.TRANSPARENT);
        }

        if (position == SelectIndex) {
            convertView.setBackgroundColor(Color.GRAY);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        String name = datas.get(position);
        // split takes a regex, but '@' has no special meaning in one. Example: "A@B" shows A as
        // the name and B as the time. An entry with no text after '@' gives a single part, and
        // split[1] then throws.
        String[] split = name.split("@");

        VDebug.println("split========" + split.length);
        holder.tv_name_value.setText(split[0]);
        holder.tv_time_value.setText(split[1]);
        VDebug.println("-----split[0]------" + split[0] + "-----split[1]------" + split[1] + "------this.datas.size()--" + datas.size());

        return convertView;
    }


    class ViewHolder {
        TextView tv_name_value;
        TextView tv_time_value;
    }
}
