/*
 * Shows one row per IP address held in the IpManager singleton, with the IP, a device name looked
 * up by that IP, and the MAC at the same position. The row count is whatever setCount last stored
 * and is not re-read from IpManager, so setCount or refresh must follow any change to those lists.
 * Taps on a row's IP area or device area go to the registered onItemListener, and long presses go
 * to the host list's own item long-click listener. Row highlighting comes from the shared
 * DataStatic.isSelect array.
 */
package com.global.toa.fbp12b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.domain.IpManager;
import com.global.toa.fbp12b.utils.DataStatic;

import java.util.Iterator;

public class ListIpAdapter extends BaseAdapter {
    /**
     * The count reported to the list. It must not exceed the sizes of the IP list, the MAC list or
     * isSelect, because getView indexes all of them by position.
     */
    private int count;
    private Context mContext;
    private onItemListener mOnItemListener; // 对外暴露的回调接口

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
        return IpManager.getInstance().getIpAddress().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDeviceName(String deviceName) {

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.ll_ip = convertView.findViewById(R.id.ll_ip);

            holder.ll_device_list = convertView.findViewById(R.id.ll_device_list);

            holder.tv_ip_value = convertView.findViewById(R.id.tv_ip_value);

            holder.tv_device_value = convertView.findViewById(R.id.left_tv_device_value);

            holder.tv_mac_value = convertView.findViewById(R.id.tv_mac_value);

            holder.ll_root = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 每次绑定都重新设置监听，保证回收复用的条目回调当前位置
        holder.ll_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    // The second argument tells the listener which area was tapped: 1 for the IP
                    // area here and 2 for the device area below.
                    mOnItemListener.onSelectClick(position, 1);
                }
            }
        });

        holder.ll_device_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.onSelectClick(position, 2);
                }
            }
        });
        // A long press on the same areas opens what the list's item long click opens.
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row is found from the pressed view, not from the captured position. This
                // needs the parent to be an AdapterView with an item long-click listener set, or
                // the cast or the call throws. The row number is passed as both position and id,
                // which matches getItemId.
                AdapterView<?> list = (AdapterView<?>) parent;
                int row = list.getPositionForView(v);
                return list.getOnItemLongClickListener().onItemLongClick(list, v, row, row);
            }
        };
        holder.ll_ip.setOnLongClickListener(longClick);
        holder.ll_device_list.setOnLongClickListener(longClick);

        if (DataStatic.isSelect[position]) {
            holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.darkorange));
        } else {
            holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        }

        // Without this check an empty IP list would throw on get(position).
        if (IpManager.getInstance().getIpAddress().size() > 0) {

            holder.tv_ip_value.setText(IpManager.getInstance().getIpAddress().get(position));
        }

        if (IpManager.getInstance().getDeviceDatas().size() == 0) {
            holder.tv_device_value.setText("");
            holder.tv_mac_value.setText("");
        } else {
            // The device name is keyed by the row's IP string, but the MAC is looked up by row
            // index.
            holder.tv_device_value.setText(IpManager.getInstance().getDeviceDatas().get(IpManager.getInstance().getIpAddress().get(position)));
            holder.tv_mac_value.setText(IpManager.getInstance().getMacAddress().get(position));
        }


        return convertView;
    }

    public void refresh() {
        // 用迭代器删除设备名为空的 IP，以避免并发修改问题
        Iterator<String> iterator = IpManager.getInstance().getIpAddress().iterator();
        // Every IP needs an entry in getDeviceDatas(). A missing one gives null and isEmpty
        // throws. The MAC at the same position goes with its IP, so the two lists stay in step.
        int index = 0;
        while (iterator.hasNext()) {
            String ip = iterator.next();
            // Example: IPs a, b, c with MACs ma, mb, mc, where b has an empty name. At b the index
            // is 1, so b and mb are removed and the index stays at 1. Then c is kept and the index
            // moves to 2. The result is a, c with ma, mc.
            if (IpManager.getInstance().getDeviceDatas().get(ip).isEmpty()) {
                iterator.remove();
                // If the MAC list is shorter, the IP is still removed but no MAC is.
                if (index < IpManager.getInstance().getMacAddress().size()) IpManager.getInstance().getMacAddress().remove(index);
            } else index++;
        }

        // 更新数量并通知适配器
        this.setCount(IpManager.getInstance().getIpAddress().size());

        this.notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout ll_root, ll_ip, ll_device_list;
        TextView tv_ip_value, tv_device_value, tv_mac_value;
    }

    // 点击事件接口
    public interface onItemListener {
        void onSelectClick(int position, int view);
    }

    // 定义方法，方法参数也是接口类型，把目标页面传进来的接口，在ListView的Item中设置点击事件，当点击事件触发时，就会通过接口对象将触发的事件和数据传给目标页面，再由目标页面进行逻辑处理
    public void setOnItemClickListener(onItemListener listener) {
        this.mOnItemListener = listener;
    }
}
