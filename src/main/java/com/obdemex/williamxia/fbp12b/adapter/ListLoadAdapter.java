/*
 * Lists stored entries held as "name@time" strings, splitting each at '@' into a name column and a
 * time column. Two markers are independent: the public selections array paints the name
 * orange-red, and SelectIndex paints the whole row gray. Both are read only in getView, so a
 * change shows after the list redraws.
 */
package com.obdemex.williamxia.fbp12b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;

import java.util.ArrayList;

public class ListLoadAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<String> datas;
    /**
     * Sized once from the data at construction and not resized when datas changes, so entries
     * added later have no flag and getView would index past it.
     */
    public boolean[] selections;
    /**
     * -1 matches no position, so no row is gray until setSelectIndex is called.
     */
    public int SelectIndex = -1;

    public ListLoadAdapter(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        this.datas = data;
        selections = new boolean[datas.size()];
    }

    public void setSelectIndex(int posi) {
        SelectIndex = posi;
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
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

        // The name background is reset to transparent when unselected because recycled rows may
        // carry the orange-red of an earlier position.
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
        // For "preset1@10:05" split[0] is "preset1" and split[1] is "10:05"; an entry with no '@'
        // yields one part and split[1] throws.
        String [] split = datas.get(position).split("@");
        VDebug.println("split========" + split.length);
        holder.tv_name_value.setText(split[0]);
        holder.tv_time_value.setText(split[1]);
        VDebug.println("-----split[0]------" + split[0] +"-----split[1]------"+split[1]+"------this.datas.size()--"+datas.size());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name_value, tv_time_value;
    }

}
