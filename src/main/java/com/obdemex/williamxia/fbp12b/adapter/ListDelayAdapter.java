/*
 * Feeds a drop-down list with the entries of DataStatic.DELAY_UNIT, painting each row orange-red
 * when its flag in the caller's boolean array is set and black otherwise. The array is shared with
 * the caller, so setSelection writes into it directly. setSelection does not call
 * notifyDataSetChanged, so the colours change only when rows are drawn again.
 */
package com.obdemex.williamxia.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.controls.ScaleTextView;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;

public class ListDelayAdapter extends BaseAdapter {
    /**
     * Indexed by row position in getView, so it needs at least DELAY_UNIT.length entries.
     */
    private boolean[] selections;
    private Context mContext;

    public ListDelayAdapter(Context mContext, boolean[] selections) {
        this.selections = selections;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return DataStatic.DELAY_UNIT.length;
    }

    @Override
    public Object getItem(int position) {
        return DataStatic.DELAY_UNIT[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its text view cached in a ViewHolder tag only when no recycled
        // view is passed in; reused rows take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_down_menu_list_item, null);
            holder = new ViewHolder();
            holder.tv_filter_value = convertView.findViewById(R.id.tv_drop_down_select_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selections[position]) {
            holder.tv_filter_value.setBackgroundColor(mContext.getResources().getColor(R.color.orangered));
        } else {
            holder.tv_filter_value.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
        holder.tv_filter_value.setText(DataStatic.DELAY_UNIT[position]);
        return convertView;
    }

    /**
     * Leaves the given position as the only true flag; with four entries and position 2 the array
     * becomes false, false, true, false. A position outside the array throws after every flag has
     * been cleared.
     */
    public void setSelection(int position) {
        for (int i = 0; i < selections.length; i++) {
            selections[i] = false;
        }
        selections[position] = true;
    }


    class ViewHolder {
        ScaleTextView tv_filter_value;
    }

}
