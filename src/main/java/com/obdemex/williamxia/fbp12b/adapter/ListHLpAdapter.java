/*
 * Feeds a drop-down list with the entries of DataStatic.HLP_FILTER_TYPES, painting each row
 * orange-red when its flag in the caller's boolean array is set and black otherwise. The array is
 * public and shared with the caller, and setSelection clears and sets it in place. No redraw is
 * triggered there, so the colours change only when rows are drawn again.
 */
package com.obdemex.williamxia.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;

public class ListHLpAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Indexed by row position in getView, so it needs at least HLP_FILTER_TYPES.length entries.
     */
    public boolean[] selections;

    public ListHLpAdapter(Context mContext, boolean[] selections) {
        this.selections = selections;
        this.mContext = mContext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its text view cached in the tag only when no recycled view is
        // passed in; reused rows take the holder back from the tag.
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
     * Leaves the given position as the only true flag; with three entries and position 0 the array
     * becomes true, false, false. A position outside the array throws after every flag has been
     * cleared.
     */
    public void setSelection(int position) {
        for (int i = 0; i < selections.length; i++) {
            selections[i] = false;
        }
        selections[position] = true;
    }

    class ViewHolder {
        TextView tv_filter_value;
    }
}
