/*
 * Shows one row per IP held by the IpManager singleton, with the device text looked up by that IP
 * and the MAC taken from a parallel list at the same position. The row count is set from outside
 * through setCount, or by refresh, which drops IPs whose device text is empty and resizes to what
 * remains. Taps on a row's two areas go to the registered onItemListener, and long presses go to
 * the list's own item long-click listener. Row highlighting comes from the shared
 * DataStatic.isSelect array.
 */
package com.obdemex.williamxia.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.domain.IpManager;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;

import java.util.Iterator;

public class ListIpAdapter extends BaseAdapter {

    private Context mContext;

    private onItemListener mOnItemListener;
    /**
     * Not tied to the IP list: getItem and getView read at each position below it, so it must not
     * exceed the IP list size or the isSelect length.
     */
    private int count;

    public ListIpAdapter(Context context) {
        mContext = context;
    }
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the IP string at the position in the shared IP list.
        return IpManager.getInstance().getIpAddress().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The click and long-click listeners are attached once per inflated row and find the row
        // through the parent at tap time, so recycled rows need no rebinding.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.ll_ip = convertView.findViewById(R.id.ll_ip);
            // A tap on the IP area reports select 1 and a tap on the device area reports select 2,
            // with the row's position at the time of the tap, since rows are recycled.
            holder.ll_ip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onSelectClick(((AdapterView<?>) parent).getPositionForView(v), 1);
                    }
                }
            });
            holder.ll_device_list = convertView.findViewById(R.id.ll_device_list);
            holder.ll_device_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onSelectClick(((AdapterView<?>) parent).getPositionForView(v), 2);
                    }
                }
            });
            // A long press on the same areas opens what the list's item long click opens.
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int row = list.getPositionForView(v);
                    return list.getOnItemLongClickListener().onItemLongClick(list, v, row, row);
                }
            };
            holder.ll_ip.setOnLongClickListener(longClick);
            holder.ll_device_list.setOnLongClickListener(longClick);
            holder.tv_ip_value = convertView.findViewById(R.id.tv_ip_value);
            holder.tv_device_value = convertView.findViewById(R.id.left_tv_device_value);
            holder.tv_mac_value = convertView.findViewById(R.id.tv_mac_value);
            holder.ll_root = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //highlight the row when it is selected
        if (DataStatic.isSelect[position]) {
            holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.darkorange));
        } else {
            holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        }
        // With an empty IP list the text keeps whatever a recycled row showed before.
        if(IpManager.getInstance().getIpAddress().size() > 0){
            holder.tv_ip_value.setText((CharSequence) IpManager.getInstance().getIpAddress().get(position));
        }
        //根据ip来读标签的客户端数据
        if (IpManager.getInstance().getDeviceDatas().size() == 0) {
            holder.tv_device_value.setText("");
            holder.tv_mac_value.setText("");
        } else {
            holder.tv_device_value.setText((CharSequence) IpManager.getInstance().getDeviceDatas().get(IpManager.getInstance().getIpAddress().get(position)));
            holder.tv_mac_value.setText((CharSequence) IpManager.getInstance().getMacAddress().get(position));
        }
        return convertView;
    }
    /**
     * Clear the ipStr which has no clientStr
     */
    public void refresh(){
        // Removing through the iterator lets the IP list shrink during the loop. Every IP needs an
        // entry in the device data, since its value is tested with isEmpty. The MAC at the same
        // position goes with its IP, so the two lists stay in step.
        int index = 0;
        // With IPs a, b, c where only b has empty device text, b and the MAC at index 1 are
        // removed, index stays 1 for c, and the count becomes 2.
        for (Iterator<String> iter = IpManager.getInstance().getIpAddress().iterator(); iter.hasNext();) {
            String str = iter.next();
            if(IpManager.getInstance().getDeviceDatas().get(str).isEmpty()){
                iter.remove();
                if (index < IpManager.getInstance().getMacAddress().size()) IpManager.getInstance().getMacAddress().remove(index);
            } else index++;
        }
        // Resyncs the count with the shrunk IP list before the list redraws.
        setCount(IpManager.getInstance().getIpAddress().size());
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the tap callbacks.
     */
    public void setOnItemClickListener(onItemListener listener) {
        this.mOnItemListener = listener;
    }


    public interface onItemListener {
        /**
         * poi is the tapped row position; select is 1 for the IP area and 2 for the device area.
         */
        void onSelectClick(int poi, int select);
    }

    public void setDeviceName(String device_name) {
    }

    class ViewHolder {
        LinearLayout ll_ip;
        LinearLayout ll_device_list;
        TextView tv_ip_value;
        TextView tv_device_value;
        TextView tv_mac_value;
        LinearLayout ll_root;

    }


}
