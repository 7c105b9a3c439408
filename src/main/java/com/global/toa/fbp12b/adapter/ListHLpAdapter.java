/*
 * Backs a drop-down list of the DataStatic.HLP_FILTER_TYPES entries, colouring the flagged row
 * orangered and every other row black. The flag array comes from the caller and is shared, not
 * copied, so changes made by setSelection appear both in the caller's array and in the public
 * selections field. The list still needs a redraw request before it repaints.
 */
package com.global.toa.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.utils.DataStatic;

public class ListHLpAdapter extends BaseAdapter {
    /**
     * Public, so other code can read which filter is chosen. Its length must cover every
     * HLP_FILTER_TYPES entry or getView throws.
     */
    public boolean[] selections;
    private Context mContext;


    public ListHLpAdapter(Context context, boolean[] selections) {
        this.selections = selections;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return DataStatic.HLP_FILTER_TYPES.length;
    }

    @Override
    public Object getItem(int position) {
        return DataStatic.HLP_FILTER_TYPES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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

        holder.tv_filter_value.setText(DataStatic.HLP_FILTER_TYPES[position]);

        return convertView;
    }

    /**
     * Leaves exactly one true flag for a valid index. For example, with four flags and index 2 the
     * array becomes false, false, true, false.
     */
    public void setSelection(int index) {
        for (int j = 0; j < selections.length; j++) {
            selections[j] = false;
        }
        selections[index] = true;
    }

    class ViewHolder {
        TextView tv_filter_value;
    }
}
