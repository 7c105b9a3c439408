/*
 * Drives the high-pass, low-pass and delay controls of the right-hand middle panel. It binds three
 * Volumnbar sliders, six ScaleButtons and three ListViews from the activity layout, and copies the
 * shared Channel singleton into their labels, list selections and clickable states. Each button
 * click posts message 7 to MainActivity.updateHandler, closes every other slider or list and
 * toggles its own, using the eqoff background as the open look. Choices from the lists and sliders
 * either write Channel directly and post a refresh message when DataStatic.IS_CONNECT is false, or
 * queue a SendCommand packet on TcpConn when it is true. findview must run before setview, because
 * the adapters that setview uses are created in findview.
 */
package com.global.toa.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.adapter.ListDelayAdapter;
import com.global.toa.fbp12b.adapter.ListHLpAdapter;
import com.global.toa.fbp12b.controls.ScaleButton;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.view.Volumnbar;

/**
 * Registered as the EQParamsChangeListener of all three sliders, so their HLP and delay callbacks
 * all arrive in this one object.
 */
public class RightMiddleHLView implements Volumnbar.EQParamsChangeListener {
	private Context context;
	private Activity activity;
	private ScaleButton middle_btn_delay_num;
	private ScaleButton middle_btn_delay_unit;
	private ScaleButton middle_btn_hlp_h_type_filter;
	private ScaleButton middle_btn_hlp_l_type_filter;
	private ScaleButton middle_btn_hlp_h_freq;
	private ScaleButton middle_btn_hlp_l_freq;
	private ListView middle_listview_h_filter;
	private ListView middle_listview_l_filter;
	private ListView delay_listview;
	/**
	 * Pop-up sliders for the high-pass frequency, the low-pass frequency and the delay amount;
	 * each is meant to be visible only while its button is toggled open.
	 */
	private Volumnbar hide_item_h, hide_item_l, hide_item_delay;
	/**
	 * Binds no views: findview and setview do not run, so every view field and adapter stays null
	 * and the refresh methods need an instance made with the two-argument constructor.
	 */
	public RightMiddleHLView(){
		
	}
	/**
	 * Both references must be set before findview, whose listeners load drawables through context
	 * and look up views through activity; setview then fills the newly bound views from Channel.
	 */
	public RightMiddleHLView(Context context, Activity activity) {
		this.activity = activity;
		this.context = context;
		findview();
		setview();
	}

	private void findview() {
		
		// Control positions 8 and 9 match the EQdatas slots that the high-pass and low-pass code
		// below reads and writes; 10 is given to the delay slider.
		hide_item_h = (Volumnbar) activity.findViewById(R.id.hide_item_h);
		hide_item_h.setOnEQParamsChangeListener(this);
		hide_item_h.setControlWhichPos(8);
		
		hide_item_l = (Volumnbar) activity.findViewById(R.id.hide_item_l);
		hide_item_l.setOnEQParamsChangeListener(this);
		hide_item_l.setControlWhichPos(9);
		
		hide_item_delay = (Volumnbar) activity.findViewById(R.id.hide_item_d);
		hide_item_delay.setOnEQParamsChangeListener(this);
		hide_item_delay.setControlWhichPos(10);
		
		
		middle_btn_hlp_h_freq = (ScaleButton) activity.findViewById(R.id.middle_btn_hlp_h_freq);
		// Toggle for the high-pass frequency slider. Listeners read the fields at click time, so
		// fields such as middle_btn_delay_num, which are assigned further down, are already set by
		// the time any click arrives.
		middle_btn_hlp_h_freq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 7 goes out before any pop-up is touched; each of the six toggles posts
				// it.
				MainActivity.updateHandler.sendEmptyMessage(7);
				// 滚动条隐藏
				hide_item_delay.setVisibility(View.INVISIBLE);
				// The other five buttons get the plain background and their pop-ups are hidden, so
				// opening this slider never leaves a second pop-up of this panel open.
				middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 下拉列隐藏
				delay_listview.setVisibility(View.INVISIBLE);
				middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 下拉列隐藏
				middle_listview_h_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 下拉列隐藏
				middle_listview_l_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 滚动条隐藏
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 如果原本滚动条是显示的
				if (hide_item_h.isShown()) {
					// 现在设为隐藏
					middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
					hide_item_h.setVisibility(View.INVISIBLE);
				} else {
					middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
					hide_item_h.setVisibility(View.VISIBLE);
					// The slider works in frequency-table ids, so the stored frequency is turned
					// into an id with Final.getFreqID; onHLPValues maps the id back through
					// Final.FreqTable.
					hide_item_h.setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[8].freq));
				}
			}
		});

		middle_btn_hlp_l_freq = (ScaleButton) activity.findViewById(R.id.middle_btn_hlp_l_freq);
		// Same toggle as the high-pass one, for the low-pass slider, reading EQdatas slot 9.
		middle_btn_hlp_l_freq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.updateHandler.sendEmptyMessage(7);
						// 滚动条隐藏
						hide_item_delay.setVisibility(View.INVISIBLE);
						middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
						// 下拉列隐藏
						delay_listview.setVisibility(View.INVISIBLE);
						middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
						// 下拉列隐藏
						middle_listview_h_filter.setVisibility(View.INVISIBLE);
						middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
						// 下拉列隐藏
						middle_listview_l_filter.setVisibility(View.INVISIBLE);
						middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
						// 滚动条隐藏
						hide_item_h.setVisibility(View.INVISIBLE);
						middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
						// 如果原本滚动条是显示的
						if (hide_item_l.isShown()) {
							// 现在设为隐藏
							middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
							hide_item_l.setVisibility(View.INVISIBLE);
						} else {
							middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
							hide_item_l.setVisibility(View.VISIBLE);
							hide_item_l.setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[9].freq));
						}
					}
				});

		middle_listview_h_filter = (ListView) activity.findViewById(R.id.middle_listview_h_filter);

		middle_listview_l_filter = (ListView) activity.findViewById(R.id.middle_listview_l_filter);
		
		delay_listview = (ListView) activity.findViewById(R.id.delay_listview);
		
		middle_btn_hlp_h_type_filter = (ScaleButton) activity.findViewById(R.id.middle_btn_hlp_h_type_filter);
		// Index 0 of each shared selection array is marked before the arrays are handed to the
		// adapters; setview later moves the selection to the stored filter and unit.
		DataStatic.isSelectHp[0] = true;
		DataStatic.isSelectLp[0] = true;
		DataStatic.isSelectUnit[0] = true;
		hpAdapter = new ListHLpAdapter(context,DataStatic.isSelectHp);
		lpAdapter = new ListHLpAdapter(context,DataStatic.isSelectLp);
		delayAdapter = new ListDelayAdapter(context,DataStatic.isSelectUnit);
		middle_listview_h_filter.setAdapter(hpAdapter);
		// Choosing a high-pass type first closes both frequency sliders. Offline, the position
		// becomes EQdatas[8].filter, the slot is recalculated, the list closes and message 1 asks
		// the activity to refresh. Online, only an HLP command for slot 8 is queued: the list
		// stays open and Channel is not changed here.
		middle_listview_h_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏频率滚动条
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				if(!DataStatic.IS_CONNECT){
					Channel.getInstance().EQdatas[8].setFilter(position);
					Channel.getInstance().caculate(8);
					middle_listview_h_filter.setVisibility(View.INVISIBLE);
					middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
					MainActivity.updateHandler.sendEmptyMessage(1);
				}else
					TcpConn.getInstance().notifySendThread(SendCommand.HLP(8, position));
			}
		});
		
		middle_listview_l_filter.setAdapter(lpAdapter);
		// Same flow for the low-pass type, using slot 9.
		middle_listview_l_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏频率滚动条
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				if(!DataStatic.IS_CONNECT){
					Channel.getInstance().EQdatas[9].setFilter(position);
					Channel.getInstance().caculate(9);
					middle_listview_l_filter.setVisibility(View.INVISIBLE);
					middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
					MainActivity.updateHandler.sendEmptyMessage(1);
				}else
					TcpConn.getInstance().notifySendThread(SendCommand.HLP(9, position));
			}
		});
		
		delay_listview.setAdapter(delayAdapter);
		// The delay unit is stored in Channel whether connected or not, and no command is sent;
		// the unit only changes how setview formats Delay_num.
		delay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Channel.getInstance().Delay_unit = position;
				delay_listview.setVisibility(View.INVISIBLE);
				middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
				MainActivity.updateHandler.sendEmptyMessage(1);
			}
		});
		
		

		// Toggle for the high-pass type list. Every other slider and list is closed first, so
		// after the click no other pop-up of this panel stays open.
		middle_btn_hlp_h_type_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.updateHandler.sendEmptyMessage(7);
				// 滚动条隐藏
				middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_delay.setVisibility(View.INVISIBLE);
				// 下拉列隐藏
				middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
				delay_listview.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				// 下拉列隐藏
				middle_listview_l_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 如果原本下拉列表显示
				if (middle_listview_h_filter.isShown()) {
					// 设为隐藏
					middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
					middle_listview_h_filter.setVisibility(View.INVISIBLE);
				} else {
					middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
					middle_listview_h_filter.setVisibility(View.VISIBLE);
				}
			}
		});

		

		middle_btn_hlp_l_type_filter = (ScaleButton) activity.findViewById(R.id.middle_btn_hlp_l_type_filter);
		// Toggle for the low-pass type list. It follows the same steps as the high-pass one,
		// except that message 7 is posted after the sliders are closed rather than first.
		middle_btn_hlp_l_type_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 滚动条隐藏
				middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_delay.setVisibility(View.INVISIBLE);
				// 下拉列隐藏
				middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
				delay_listview.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				MainActivity.updateHandler.sendEmptyMessage(7);
				// 下拉列隐藏
				middle_listview_h_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 如果原本下拉列表显示
				if (middle_listview_l_filter.isShown()) {
					// 设为隐藏
					middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
					middle_listview_l_filter.setVisibility(View.INVISIBLE);
				} else {
					middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
					middle_listview_l_filter.setVisibility(View.VISIBLE);
				}
			}
		});
		
		middle_btn_delay_unit = (ScaleButton) activity.findViewById(R.id.middle_btn_delay_unit);
		// Toggle for the delay unit list; it closes both frequency sliders, the delay slider and
		// both filter lists before checking its own list.
		middle_btn_delay_unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.updateHandler.sendEmptyMessage(7);
				//滚动条隐藏
				middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_delay.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				//下拉列隐藏
				middle_listview_l_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				middle_listview_h_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 如果原本下拉列表显示
				if (delay_listview.isShown()) {
					// 现在设为隐藏
					middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
					delay_listview.setVisibility(View.INVISIBLE);
				} else {
					middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
					delay_listview.setVisibility(View.VISIBLE);
				}
			}
		});
		
		middle_btn_delay_num = (ScaleButton) activity.findViewById(R.id.middle_btn_delay_num);
		// Toggle for the delay slider. Unlike the frequency sliders, it is positioned straight
		// from Delay_num with no table lookup.
		middle_btn_delay_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.updateHandler.sendEmptyMessage(7);
				//滚动条隐藏
				middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_l.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
				hide_item_h.setVisibility(View.INVISIBLE);
				//下拉列隐藏
				middle_listview_l_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				middle_listview_h_filter.setVisibility(View.INVISIBLE);
				middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
				delay_listview.setVisibility(View.INVISIBLE);
				middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
				// 如果原本滚动条是显示的
				if (hide_item_delay.isShown()) {
					// 现在设为隐藏
					middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
					hide_item_delay.setVisibility(View.INVISIBLE);
				} else {
					middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
					hide_item_delay.setVisibility(View.VISIBLE);
					hide_item_delay.setCurHeightFromChannel(Channel.getInstance().Delay_num);
				}
			}
		});
	}

	/**
	 * Full refresh from Channel: it sets the labels, list selections and clickable states, then
	 * closes all three lists and sliders and restores the plain background on all six buttons.
	 */
	public void setview() {
		// 设置字符串
		double freq_h = Channel.getInstance().EQdatas[8].freq;
		double freq_l = Channel.getInstance().EQdatas[9].freq;

		// Below 1000 Hz the value is shown with one decimal, e.g. 80 gives 80.0Hz; from 1000 up it
		// is divided by 1000 and shown with two decimals, e.g. 12000 gives 12.00KHz. String.format
		// uses the default locale, so the decimal separator follows the device setting.
		if (freq_h < 1000) {
			middle_btn_hlp_h_freq.setText(String.format("%.1f", freq_h) + "Hz");
		} else
			middle_btn_hlp_h_freq.setText(String.format("%.2f", freq_h / 1000) + "KHz");

		if (freq_l < 1000) {
			middle_btn_hlp_l_freq.setText(String.format("%.1f", freq_l) + "Hz");
		} else
			middle_btn_hlp_l_freq.setText(String.format("%.2f", freq_l / 1000) + "KHz");

		// Unit 0 shows the raw milliseconds. Unit 1 turns them into metres at 340 m/s, e.g. 10 ms
		// gives 10*340/1000 = 3.40m. Unit 2 turns those metres into feet, e.g. 3.4*3.2808 =
		// 11.15ft. Any other unit leaves the text as it was.
		switch (Channel.getInstance().Delay_unit) {
		case 0:
			middle_btn_delay_num.setText(Channel.getInstance().Delay_num + "ms");
			break;
		case 1:
			middle_btn_delay_num.setText(
					String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340.0f / 1000) + "m");

			break;
		case 2:
			middle_btn_delay_num.setText(String.format("%.2f",
					Channel.getInstance().Delay_num * 1.0f * 340.0f / 1000 * 3.2808f) + "ft");
			break;
		}
		// filter and Delay_unit index the label arrays directly, so they must lie within
		// HLP_FILTER_TYPES and DELAY_UNIT.
		middle_btn_hlp_h_type_filter.setText(DataStatic.HLP_FILTER_TYPES[Channel.getInstance().EQdatas[8].filter]);
		middle_btn_hlp_l_type_filter.setText(DataStatic.HLP_FILTER_TYPES[Channel.getInstance().EQdatas[9].filter]);
		middle_btn_delay_unit.setText(DataStatic.DELAY_UNIT[Channel.getInstance().Delay_unit]);
		hpAdapter.setSelection(Channel.getInstance().EQdatas[8].filter);
		hpAdapter.notifyDataSetChanged();
		lpAdapter.setSelection(Channel.getInstance().EQdatas[9].filter);
		lpAdapter.notifyDataSetChanged();
		delayAdapter.setSelection(Channel.getInstance().Delay_unit);
		delayAdapter.notifyDataSetChanged();
		// A frequency button is clickable only when the channel is not in allbypass and its filter
		// index is not 0; a type button depends only on allbypass.
		middle_btn_hlp_h_freq
				.setClickable((!Channel.getInstance().allbypass) && (Channel.getInstance().EQdatas[8].filter != 0));
		middle_btn_hlp_h_type_filter.setClickable(!Channel.getInstance().allbypass);

		middle_btn_hlp_l_freq
				.setClickable((!Channel.getInstance().allbypass) && (Channel.getInstance().EQdatas[9].filter != 0));
		middle_btn_hlp_l_type_filter.setClickable(!Channel.getInstance().allbypass);

		// Closing every pop-up here keeps the eqoff background from staying on a button whose
		// pop-up is gone.
		middle_listview_h_filter.setVisibility(View.INVISIBLE);
		middle_listview_l_filter.setVisibility(View.INVISIBLE);
		middle_btn_hlp_h_type_filter
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_hlp_l_type_filter
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_delay_unit
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		delay_listview.setVisibility(View.INVISIBLE);
		middle_btn_hlp_l_freq
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		hide_item_l.setVisibility(View.INVISIBLE);
		middle_btn_hlp_h_freq
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		hide_item_h.setVisibility(View.INVISIBLE);
		middle_btn_delay_num
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		hide_item_delay.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * HP LP回调参数
	 */
	@Override
	public void onHLPValues(int freqid, int index) {
		// freqid indexes Final.FreqTable and index picks the EQdatas slot. Offline, the frequency
		// is stored and the slot recalculated, and message 13 carries the slot in arg1. Online,
		// only the HLP command with the table frequency is queued.
		if(!DataStatic.IS_CONNECT){
			Channel.getInstance().EQdatas[index].freq = Final.FreqTable[freqid];
			Channel.getInstance().caculate(index);
			Message message = new Message();  
	        message.what=13;  
	        message.arg1=index;  
	        MainActivity.updateHandler.sendMessage(message);
		}else
			TcpConn.getInstance().notifySendThread(SendCommand.HLP(index, Final.FreqTable[freqid]));
	}

	@Override
	public void onDelayValues(int delay) {
		// Offline, Delay_num is stored and message 13 is posted without a slot. Online, only a
		// delay command is queued and Delay_num is left as it is.
		if(!DataStatic.IS_CONNECT){
			Channel.getInstance().Delay_num = delay;
			MainActivity.updateHandler.sendEmptyMessage(13);
		}else
			TcpConn.getInstance().notifySendThread(SendCommand.Delay(delay));
	}

	/**
	 * Created in findview over the shared DataStatic selection arrays; setview and setviewFromFFT
	 * move their selection to the stored filter or unit.
	 */
	private ListHLpAdapter hpAdapter,lpAdapter;
	private ListDelayAdapter delayAdapter;

	/**
	 * Refresh after an outside change. It sets the same labels, selections and clickable states as
	 * setview, but it does not rewrite the delay unit label and closes only the three lists, so an
	 * open slider and its button background stay as they are.
	 */
	public void setviewFromFFT(int currentChannel) {
		// 设置字符串
		double freq_h = Channel.getInstance().EQdatas[8].freq;
		double freq_l = Channel.getInstance().EQdatas[9].freq;

		if (freq_h < 1000) {
			middle_btn_hlp_h_freq.setText(String.format("%.1f", freq_h) + "Hz");
		} else
			middle_btn_hlp_h_freq.setText(String.format("%.2f", freq_h / 1000) + "KHz");

		if (freq_l < 1000) {
			middle_btn_hlp_l_freq.setText(String.format("%.1f", freq_l) + "Hz");
		} else
			middle_btn_hlp_l_freq.setText(String.format("%.2f", freq_l / 1000) + "KHz");

		switch (Channel.getInstance().Delay_unit) {
		case 0:
			middle_btn_delay_num.setText(Channel.getInstance().Delay_num + "ms");
			break;
		case 1:
			middle_btn_delay_num.setText(
					String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340.0f / 1000) + "m");

			break;
		case 2:
			middle_btn_delay_num.setText(String.format("%.2f",
					Channel.getInstance().Delay_num * 1.0f * 340.0f / 1000 * 3.2808f) + "ft");
			break;
		}
		middle_btn_hlp_h_type_filter.setText(DataStatic.HLP_FILTER_TYPES[Channel.getInstance().EQdatas[8].filter]);
		middle_btn_hlp_l_type_filter.setText(DataStatic.HLP_FILTER_TYPES[Channel.getInstance().EQdatas[9].filter]);
	
		hpAdapter.setSelection(Channel.getInstance().EQdatas[8].filter);
		hpAdapter.notifyDataSetChanged();
		lpAdapter.setSelection(Channel.getInstance().EQdatas[9].filter);
		lpAdapter.notifyDataSetChanged();
		delayAdapter.setSelection(Channel.getInstance().Delay_unit);
		delayAdapter.notifyDataSetChanged();
		middle_btn_hlp_h_freq
				.setClickable((!Channel.getInstance().allbypass) && (Channel.getInstance().EQdatas[8].filter != 0));
		middle_btn_hlp_h_type_filter.setClickable(!Channel.getInstance().allbypass);

		middle_btn_hlp_l_freq
				.setClickable((!Channel.getInstance().allbypass) && (Channel.getInstance().EQdatas[9].filter != 0));
		middle_btn_hlp_l_type_filter.setClickable(!Channel.getInstance().allbypass);

		middle_listview_h_filter.setVisibility(View.INVISIBLE);
		middle_listview_l_filter.setVisibility(View.INVISIBLE);
		delay_listview.setVisibility(View.INVISIBLE);
		middle_btn_hlp_h_type_filter
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_hlp_l_type_filter
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_delay_unit
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
	}

	/**
	 * 都设为普通状态
	 */
	public void setviewFromFFT() {
		// Gives the three slider buttons the plain background and hides all three sliders; the
		// lists are left alone.
		middle_btn_hlp_h_freq
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_hlp_l_freq
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		middle_btn_delay_num
				.setBackground(context.getResources().getDrawable(R.mipmap.button));
		hide_item_h.setVisibility(View.INVISIBLE);
		hide_item_l.setVisibility(View.INVISIBLE);
		hide_item_delay.setVisibility(View.INVISIBLE);
	}

	/**
	 * Index 8 gives the high-pass frequency button the eqoff background and hides its slider, and
	 * index 9 does the same for low-pass; any other index changes nothing.
	 */
	public void setviewFromFFT(boolean ispoint, int index) {
		if (index == 8 || index == 9)
			if (index == 8) {
				middle_btn_hlp_h_freq
						.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
				hide_item_h.setVisibility(View.INVISIBLE);
			}
		// This test sits outside the outer if, but the result is the same because it checks for 9
		// itself.
		if (index == 9) {
			middle_btn_hlp_l_freq
					.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
			hide_item_l.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Moves the delay slider to the stored Delay_num without changing its visibility.
	 */
	public void setdelaybar() {
		// 根据当前值在滚动条显示
		hide_item_delay.setCurHeightFromChannel(Channel.getInstance().Delay_num);
	}
	/**
	 * Empty: this panel reacts only to the HLP and delay callbacks of its sliders.
	 */
	@Override
	public void onGainValues(int freqid, int index) {
		
	}

	@Override
	public void onFreqValues(int freqid, int index) {
		
	}

	@Override
	public void onQfactorValues(int freqid, int index) {
		
	}
}
