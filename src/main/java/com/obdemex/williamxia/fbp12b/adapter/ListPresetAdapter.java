/*
 * Lists the names in the shared DataStatic.PresetnameList, numbered from 1, and paints the row at
 * SelectIndex gray. The list is read at each call, so the rows follow whatever the static list
 * holds when the adapter last redrew.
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
import com.obdemex.williamxia.fbp12b.utils.DataStatic;

public class ListPresetAdapter extends BaseAdapter {
	private Context context;
	/**
	 * -1 matches no position, so no row is gray until setSelectIndex is called; setting it does
	 * not redraw by itself.
	 */
	public int SelectIndex = -1;

	public ListPresetAdapter(Context context) {
		this.context = context;
	}

	public void setSelectIndex(int posi) {
		SelectIndex = posi;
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

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.preset_name_item, null);
			holder = new ViewHolder();
			holder.tv_presetName = convertView
					.findViewById(R.id.id_List_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row gets an explicit background because recycled views may still carry the gray of
		// an earlier position.
		if (position == SelectIndex) {
			convertView.setBackgroundColor(Color.GRAY);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		String preset_name = DataStatic.PresetnameList.get(position);
		// The shown number is one more than the position, so the name "A" at position 0 shows as
		// "1、 A".
		holder.tv_presetName.setText((position + 1) + "、 " + preset_name);

		return convertView;
	}

	class ViewHolder {
		TextView tv_presetName;
	}

}
