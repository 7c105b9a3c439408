/*
 * Lists the names in DataStatic.PresetnameList, numbering them from 1 and greying the row at
 * SelectIndex. The adapter reads the shared list on every call, so changes to it show after
 * notifyDataSetChanged. setSelectIndex only stores the index and needs the same redraw.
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
import com.global.toa.fbp12b.utils.DataStatic;

public class ListPresetAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 leaves every row transparent.
     */
    public int SelectIndex = -1;

    public ListPresetAdapter(Context context) {
        this.context = context;
    }

    public void setSelectIndex(int index) {
        SelectIndex = index;
    }

    @Override
    public int getCount() {
        return DataStatic.PresetnameList.size();
    }

    @Override
    public Object getItem(int position) {
        return DataStatic.PresetnameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.preset_name_item, null);
            holder = new ViewHolder();
            holder.tv_presetName = convertView.findViewById(R.id.id_List_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == SelectIndex) {
            convertView.setBackgroundColor(Color.GRAY);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        String str = DataStatic.PresetnameList.get(position);
        // The shown number is the position plus one, so the entry at position 0 named P appears as
        // "1、 P".
        holder.tv_presetName.setText((position + 1) + "、 " + str);

        return convertView;
    }


    /**
     * Keeps the row's text view in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {

        TextView tv_presetName;

    }


}
