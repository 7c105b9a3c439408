/*
 * Feeds a drop-down list whose rows are the entries of DataStatic.DELAY_UNIT, painting the flagged
 * row orangered and every other row black. The caller hands in a boolean array that getView reads
 * and setSelection rewrites in place, so the caller's own array tracks the chosen row. After
 * setSelection the caller must still request a redraw, such as notifyDataSetChanged, before the
 * colours change on screen.
 */
package com.global.toa.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.controls.ScaleTextView;
import com.global.toa.fbp12b.utils.DataStatic;

public class ListDelayAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference rather than copied, and it must be at least as long as DELAY_UNIT because
     * getView indexes it by row position.
     */
    private boolean[] selections;

    public ListDelayAdapter(Context context, boolean[] selections) {
        this.selections = selections;
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
     * Clears every flag before setting one, so at most one row is highlighted. An index outside
     * the array throws only after all flags have already been cleared.
     */
    public void setSelection(int index) {
        for (int j = 0; j < selections.length; j++) {
            selections[j] = false;
        }
        selections[index] = true;
    }

    class ViewHolder {
        ScaleTextView tv_filter_value;
    }
}
