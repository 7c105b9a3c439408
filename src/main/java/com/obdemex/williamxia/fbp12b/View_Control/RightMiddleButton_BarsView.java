/*
 * Wires up eight EQ band strips on the hosting activity, each with a bypass toggle, a filter-type
 * button and three value buttons for frequency, Q and gain. Tapping a value button highlights it
 * and shows that band's hidden panel with the one matching Volumnbar slider. Slider moves come
 * back through the EQParamsChangeListener callbacks. When DataStatic.IS_CONNECT is false, they
 * write a table value into the Channel singleton's EQ data, call caculate and post to
 * MainActivity.updateHandler; when it is true, they build a SendCommand packet and hand it to
 * TcpConn instead. setview, setviewreset and setbuttonview redraw backgrounds, clickability and
 * labels from Channel, and curEQValueView tracks the one highlighted value button across these
 * methods.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.view.Volumnbar;

import java.util.ArrayList;

public class RightMiddleButton_BarsView implements Volumnbar.EQParamsChangeListener {


	/**
	 * Used only for getResources() when swapping button backgrounds.
	 */
	private Context context;
	/**
	 * Source of every view lookup in findview, so its layout must already be set when the
	 * two-argument constructor runs.
	 */
	private Activity activity;
	public Button btn_load_delete, btn_load_back, btn_hlp_l, btn_hlp_h, btn_hlp_filter_l, btn_hlp_filter_h;
	public Button btn_select_load, btn_save;
	public Button btn_mute, btn_invert, btn_flat,btn_all_bypass;
	private Volumnbar delay_hide_volunmbar;
	public Button btn_eq1_bypass, btn_eq2_bypass, btn_eq3_bypass,
			btn_eq4_bypass, btn_eq5_bypass, btn_eq6_bypass, btn_eq7_bypass,
			btn_eq8_bypass;
	public Button btn_eq1_filter, btn_eq2_filter, btn_eq3_filter,
			btn_eq4_filter, btn_eq5_filter, btn_eq6_filter, btn_eq7_filter,
			btn_eq8_filter;

	private Button eq1_btn_freq, eq1_btn_qfactor, eq1_btn_gain;
	private Button eq2_btn_freq, eq2_btn_qfactor, eq2_btn_gain;
	private Button eq3_btn_freq, eq3_btn_qfactor, eq3_btn_gain;
	private Button eq4_btn_freq, eq4_btn_qfactor, eq4_btn_gain;
	private Button eq5_btn_freq, eq5_btn_qfactor, eq5_btn_gain;
	private Button eq6_btn_freq, eq6_btn_qfactor, eq6_btn_gain;
	private Button eq7_btn_freq, eq7_btn_qfactor, eq7_btn_gain;
	private Button eq8_btn_freq, eq8_btn_qfactor, eq8_btn_gain;
	/**
	 * Rows by parameter (0 frequency, 1 Q, 2 gain) and columns by band 0 to 7, so [0][i] is band
	 * i's frequency button; the label loops walk it this way.
	 */
	private Button[][] horizonEQButtons;
	/**
	 * Same 24 buttons transposed, one row per band with frequency, Q and gain columns, so a band's
	 * three buttons can be enabled or disabled together.
	 */
	private Button[][] verticalEQButtons;
	private ConstraintLayout rl_eq1, rl_eq2, rl_eq3, rl_eq4, rl_eq5, rl_eq6, rl_eq7, rl_eq8;
	private ConstraintLayout rl_hide_eq1, rl_hide_eq2, rl_hide_eq3, rl_hide_eq4, rl_hide_eq5, rl_hide_eq6, rl_hide_eq7,
			rl_hide_eq8;
	/**
	 * The eight hidden panels in band order; the list index is the band index.
	 */
	private ArrayList<ConstraintLayout> eqHideRlDatas;
	/**
	 * Flat list of all 24 hidden bars in the order band*3 + parameter, with frequency 0, Q 1 and
	 * gain 2; setOtherHideEQItem and hideOtherEQItems both depend on this order.
	 */
	private ArrayList<Volumnbar> eqHideBarDatas;
	/**
	 * Bypass buttons in band order, same indexing as eqHideRlDatas.
	 */
	private ArrayList<Button> eqBypassDatas;
	/**
	 * Filter-type buttons in band order.
	 */
	private ArrayList<Button> eqFilterDatas;
	private Volumnbar eq1_hide_freq_bar, eq1_hide_q_bar, eq1_hide_gain_bar;
	private Volumnbar eq2_hide_freq_bar, eq2_hide_q_bar, eq2_hide_gain_bar;
	private Volumnbar eq3_hide_freq_bar, eq3_hide_q_bar, eq3_hide_gain_bar;
	private Volumnbar eq4_hide_freq_bar, eq4_hide_q_bar, eq4_hide_gain_bar;
	private Volumnbar eq5_hide_freq_bar, eq5_hide_q_bar, eq5_hide_gain_bar;
	private Volumnbar eq6_hide_freq_bar, eq6_hide_q_bar, eq6_hide_gain_bar;
	private Volumnbar eq7_hide_freq_bar, eq7_hide_q_bar, eq7_hide_gain_bar;
	private Volumnbar eq8_hide_freq_bar, eq8_hide_q_bar, eq8_hide_gain_bar;
	
	/**
	 * Per-band grouping of the hidden bars, used to give each bar its band index.
	 */
	private Volumnbar[][] verticalHideBars;
	private int[] fiterTypes = new int[8];
	/**
	 * Icon for each band's bypass button while that band is active, indexed by band.
	 */
	private int[] bypass = { R.mipmap.eq1, R.mipmap.eq2, R.mipmap.eq3, R.mipmap.eq4,
			R.mipmap.eq5, R.mipmap.eq6, R.mipmap.eq7, R.mipmap.eq8 };
	/**
	 * Indexed by filter type minus one, so types must stay in 1..3 for the lookups below.
	 */
	private int[] filterbackground = {R.mipmap.peak, R.mipmap.lowsh, R.mipmap.highsh };
	
	/**
	 * The value button currently shown highlighted, or null when none is. The listener,
	 * hideAllEQItems and setviewfromFFT all read or clear it.
	 */
	public View curEQValueView;
	/**
	 * The eight Q bars in band order, filled at the end of findview.
	 */
	private Volumnbar[] horizontalHideQFactorBars;

	/**
	 * Leaves every view field null, so none of the view methods below can be called on an instance
	 * built this way.
	 */
	public RightMiddleButton_BarsView() {

	}

	/**
	 * findview must run first because setview reads the lists and arrays that findview builds.
	 */
	public RightMiddleButton_BarsView(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		findview();
		setview();
	}

	/**
	 * Each band's strip and hidden panel reuse the same child ids, so child lookups are scoped to
	 * the band's own container. A lookup on the activity would return only the first match in the
	 * hierarchy.
	 */
	private void findview() {
		EQFilterListener filterListener = new EQFilterListener();
		BypassListener bypassListener = new BypassListener();
		EQValueListener valueListener = new EQValueListener();
		// The eight hidden panels are looked up directly on the activity, since their ids are
		// unique.
		rl_hide_eq1 = (ConstraintLayout) activity.findViewById(R.id.rl_eq1_hide_item);
		rl_hide_eq2 = (ConstraintLayout) activity.findViewById(R.id.rl_eq2_hide_item);
		rl_hide_eq3 = (ConstraintLayout) activity.findViewById(R.id.rl_eq3_hide_item);
		rl_hide_eq4 = (ConstraintLayout) activity.findViewById(R.id.rl_eq4_hide_item);
		rl_hide_eq5 = (ConstraintLayout) activity.findViewById(R.id.rl_eq5_hide_item);
		rl_hide_eq6 = (ConstraintLayout) activity.findViewById(R.id.rl_eq6_hide_item);
		rl_hide_eq7 = (ConstraintLayout) activity.findViewById(R.id.rl_eq7_hide_item);
		rl_hide_eq8 = (ConstraintLayout) activity.findViewById(R.id.rl_eq8_hide_item);

		// 8个EQ中FREQ的底部item
		eq1_hide_freq_bar = (Volumnbar) rl_hide_eq1.findViewById(R.id.hide_item_freq);
		eq2_hide_freq_bar = (Volumnbar) rl_hide_eq2.findViewById(R.id.hide_item_freq);
		eq3_hide_freq_bar = (Volumnbar) rl_hide_eq3.findViewById(R.id.hide_item_freq);
		eq4_hide_freq_bar = (Volumnbar) rl_hide_eq4.findViewById(R.id.hide_item_freq);
		eq5_hide_freq_bar = (Volumnbar) rl_hide_eq5.findViewById(R.id.hide_item_freq);
		eq6_hide_freq_bar = (Volumnbar) rl_hide_eq6.findViewById(R.id.hide_item_freq);
		eq7_hide_freq_bar = (Volumnbar) rl_hide_eq7.findViewById(R.id.hide_item_freq);
		eq8_hide_freq_bar = (Volumnbar) rl_hide_eq8.findViewById(R.id.hide_item_freq);

		// 8个EQ中QFACTOR的底部item
		eq1_hide_q_bar = (Volumnbar) rl_hide_eq1.findViewById(R.id.hide_item_q);
		eq2_hide_q_bar = (Volumnbar) rl_hide_eq2.findViewById(R.id.hide_item_q);
		eq3_hide_q_bar = (Volumnbar) rl_hide_eq3.findViewById(R.id.hide_item_q);
		eq4_hide_q_bar = (Volumnbar) rl_hide_eq4.findViewById(R.id.hide_item_q);
		eq5_hide_q_bar = (Volumnbar) rl_hide_eq5.findViewById(R.id.hide_item_q);
		eq6_hide_q_bar = (Volumnbar) rl_hide_eq6.findViewById(R.id.hide_item_q);
		eq7_hide_q_bar = (Volumnbar) rl_hide_eq7.findViewById(R.id.hide_item_q);
		eq8_hide_q_bar = (Volumnbar) rl_hide_eq8.findViewById(R.id.hide_item_q);

		// 8个EQ中GAIN的底部item
		eq1_hide_gain_bar = (Volumnbar) rl_hide_eq1.findViewById(R.id.hide_item_gain);
		eq2_hide_gain_bar = (Volumnbar) rl_hide_eq2.findViewById(R.id.hide_item_gain);
		eq3_hide_gain_bar = (Volumnbar) rl_hide_eq3.findViewById(R.id.hide_item_gain);
		eq4_hide_gain_bar = (Volumnbar) rl_hide_eq4.findViewById(R.id.hide_item_gain);
		eq5_hide_gain_bar = (Volumnbar) rl_hide_eq5.findViewById(R.id.hide_item_gain);
		eq6_hide_gain_bar = (Volumnbar) rl_hide_eq6.findViewById(R.id.hide_item_gain);
		eq7_hide_gain_bar = (Volumnbar) rl_hide_eq7.findViewById(R.id.hide_item_gain);
		eq8_hide_gain_bar = (Volumnbar) rl_hide_eq8.findViewById(R.id.hide_item_gain);

		// The visible band strips; their bypass, filter and value buttons are found inside each
		// one.
		rl_eq1 = (ConstraintLayout) activity.findViewById(R.id.rl_eq1);
		rl_eq2 = (ConstraintLayout) activity.findViewById(R.id.rl_eq2);
		rl_eq3 = (ConstraintLayout) activity.findViewById(R.id.rl_eq3);
		rl_eq4 = (ConstraintLayout) activity.findViewById(R.id.rl_eq4);
		rl_eq5 = (ConstraintLayout) activity.findViewById(R.id.rl_eq5);
		rl_eq6 = (ConstraintLayout) activity.findViewById(R.id.rl_eq6);
		rl_eq7 = (ConstraintLayout) activity.findViewById(R.id.rl_eq7);
		rl_eq8 = (ConstraintLayout) activity.findViewById(R.id.rl_eq8);

		btn_eq1_bypass = (Button) rl_eq1.findViewById(R.id.eq_btn_bypass);
		btn_eq2_bypass = (Button) rl_eq2.findViewById(R.id.eq_btn_bypass);
		btn_eq3_bypass = (Button) rl_eq3.findViewById(R.id.eq_btn_bypass);
		btn_eq4_bypass = (Button) rl_eq4.findViewById(R.id.eq_btn_bypass);
		btn_eq5_bypass = (Button) rl_eq5.findViewById(R.id.eq_btn_bypass);
		btn_eq6_bypass = (Button) rl_eq6.findViewById(R.id.eq_btn_bypass);
		btn_eq7_bypass = (Button) rl_eq7.findViewById(R.id.eq_btn_bypass);
		btn_eq8_bypass = (Button) rl_eq8.findViewById(R.id.eq_btn_bypass);

		btn_eq1_filter = (Button) rl_eq1.findViewById(R.id.eq_btn_filter);
		btn_eq2_filter = (Button) rl_eq2.findViewById(R.id.eq_btn_filter);
		btn_eq3_filter = (Button) rl_eq3.findViewById(R.id.eq_btn_filter);
		btn_eq4_filter = (Button) rl_eq4.findViewById(R.id.eq_btn_filter);
		btn_eq5_filter = (Button) rl_eq5.findViewById(R.id.eq_btn_filter);
		btn_eq6_filter = (Button) rl_eq6.findViewById(R.id.eq_btn_filter);
		btn_eq7_filter = (Button) rl_eq7.findViewById(R.id.eq_btn_filter);
		btn_eq8_filter = (Button) rl_eq8.findViewById(R.id.eq_btn_filter);

		eq1_btn_freq = (Button) rl_eq1.findViewById(R.id.eq_btn_freq_value);
		eq2_btn_freq = (Button) rl_eq2.findViewById(R.id.eq_btn_freq_value);
		eq3_btn_freq = (Button) rl_eq3.findViewById(R.id.eq_btn_freq_value);
		eq4_btn_freq = (Button) rl_eq4.findViewById(R.id.eq_btn_freq_value);
		eq5_btn_freq = (Button) rl_eq5.findViewById(R.id.eq_btn_freq_value);
		eq6_btn_freq = (Button) rl_eq6.findViewById(R.id.eq_btn_freq_value);
		eq7_btn_freq = (Button) rl_eq7.findViewById(R.id.eq_btn_freq_value);
		eq8_btn_freq = (Button) rl_eq8.findViewById(R.id.eq_btn_freq_value);

		eq1_btn_qfactor = (Button) rl_eq1.findViewById(R.id.eq_btn_qfactor_value);
		eq2_btn_qfactor = (Button) rl_eq2.findViewById(R.id.eq_btn_qfactor_value);
		eq3_btn_qfactor = (Button) rl_eq3.findViewById(R.id.eq_btn_qfactor_value);
		eq4_btn_qfactor = (Button) rl_eq4.findViewById(R.id.eq_btn_qfactor_value);
		eq5_btn_qfactor = (Button) rl_eq5.findViewById(R.id.eq_btn_qfactor_value);
		eq6_btn_qfactor = (Button) rl_eq6.findViewById(R.id.eq_btn_qfactor_value);
		eq7_btn_qfactor = (Button) rl_eq7.findViewById(R.id.eq_btn_qfactor_value);
		eq8_btn_qfactor = (Button) rl_eq8.findViewById(R.id.eq_btn_qfactor_value);

		eq1_btn_gain = (Button) rl_eq1.findViewById(R.id.eq_btn_gain_value);
		eq2_btn_gain = (Button) rl_eq2.findViewById(R.id.eq_btn_gain_value);
		eq3_btn_gain = (Button) rl_eq3.findViewById(R.id.eq_btn_gain_value);
		eq4_btn_gain = (Button) rl_eq4.findViewById(R.id.eq_btn_gain_value);
		eq5_btn_gain = (Button) rl_eq5.findViewById(R.id.eq_btn_gain_value);
		eq6_btn_gain = (Button) rl_eq6.findViewById(R.id.eq_btn_gain_value);
		eq7_btn_gain = (Button) rl_eq7.findViewById(R.id.eq_btn_gain_value);
		eq8_btn_gain = (Button) rl_eq8.findViewById(R.id.eq_btn_gain_value);

		eqHideRlDatas = new ArrayList<ConstraintLayout>();
		eqHideBarDatas = new ArrayList<Volumnbar>();

		eqHideRlDatas.add(rl_hide_eq1);
		eqHideRlDatas.add(rl_hide_eq2);
		eqHideRlDatas.add(rl_hide_eq3);
		eqHideRlDatas.add(rl_hide_eq4);
		eqHideRlDatas.add(rl_hide_eq5);
		eqHideRlDatas.add(rl_hide_eq6);
		eqHideRlDatas.add(rl_hide_eq7);
		eqHideRlDatas.add(rl_hide_eq8);

		// Adding in band order, and frequency, Q, gain within a band, is what makes index band*3 +
		// parameter valid. For example, band 3's gain is 2*3+2 = 8.
		eqHideBarDatas.add(eq1_hide_freq_bar);
		eqHideBarDatas.add(eq1_hide_q_bar);
		eqHideBarDatas.add(eq1_hide_gain_bar);

		eqHideBarDatas.add(eq2_hide_freq_bar);
		eqHideBarDatas.add(eq2_hide_q_bar);
		eqHideBarDatas.add(eq2_hide_gain_bar);

		eqHideBarDatas.add(eq3_hide_freq_bar);
		eqHideBarDatas.add(eq3_hide_q_bar);
		eqHideBarDatas.add(eq3_hide_gain_bar);

		eqHideBarDatas.add(eq4_hide_freq_bar);
		eqHideBarDatas.add(eq4_hide_q_bar);
		eqHideBarDatas.add(eq4_hide_gain_bar);

		eqHideBarDatas.add(eq5_hide_freq_bar);
		eqHideBarDatas.add(eq5_hide_q_bar);
		eqHideBarDatas.add(eq5_hide_gain_bar);

		eqHideBarDatas.add(eq6_hide_freq_bar);
		eqHideBarDatas.add(eq6_hide_q_bar);
		eqHideBarDatas.add(eq6_hide_gain_bar);

		eqHideBarDatas.add(eq7_hide_freq_bar);
		eqHideBarDatas.add(eq7_hide_q_bar);
		eqHideBarDatas.add(eq7_hide_gain_bar);

		eqHideBarDatas.add(eq8_hide_freq_bar);
		eqHideBarDatas.add(eq8_hide_q_bar);
		eqHideBarDatas.add(eq8_hide_gain_bar);
		
		// Bypass buttons show their band label as text over the background icon.
		btn_eq1_bypass.setText("EQ1");
		btn_eq2_bypass.setText("EQ2");
		btn_eq3_bypass.setText("EQ3");
		btn_eq4_bypass.setText("EQ4");
		btn_eq5_bypass.setText("EQ5");
		btn_eq6_bypass.setText("EQ6");
		btn_eq7_bypass.setText("EQ7");
		btn_eq8_bypass.setText("EQ8");

		eqBypassDatas = new ArrayList<Button>();
		eqFilterDatas = new ArrayList<Button>();
		eqBypassDatas.add(btn_eq1_bypass);
		eqBypassDatas.add(btn_eq2_bypass);
		eqBypassDatas.add(btn_eq3_bypass);
		eqBypassDatas.add(btn_eq4_bypass);
		eqBypassDatas.add(btn_eq5_bypass);
		eqBypassDatas.add(btn_eq6_bypass);
		eqBypassDatas.add(btn_eq7_bypass);
		eqBypassDatas.add(btn_eq8_bypass);

		eqFilterDatas.add(btn_eq1_filter);
		eqFilterDatas.add(btn_eq2_filter);
		eqFilterDatas.add(btn_eq3_filter);
		eqFilterDatas.add(btn_eq4_filter);
		eqFilterDatas.add(btn_eq5_filter);
		eqFilterDatas.add(btn_eq6_filter);
		eqFilterDatas.add(btn_eq7_filter);
		eqFilterDatas.add(btn_eq8_filter);

		// 8个EQ中value Button
		eq1_btn_freq.setOnClickListener(valueListener);
		// One shared value listener serves all 24 buttons; it tells them apart by the view
		// reference it receives.
		eq2_btn_freq.setOnClickListener(valueListener);
		eq3_btn_freq.setOnClickListener(valueListener);
		eq4_btn_freq.setOnClickListener(valueListener);
		eq5_btn_freq.setOnClickListener(valueListener);
		eq6_btn_freq.setOnClickListener(valueListener);
		eq7_btn_freq.setOnClickListener(valueListener);
		eq8_btn_freq.setOnClickListener(valueListener);

		eq1_btn_qfactor.setOnClickListener(valueListener);
		eq2_btn_qfactor.setOnClickListener(valueListener);
		eq3_btn_qfactor.setOnClickListener(valueListener);
		eq4_btn_qfactor.setOnClickListener(valueListener);
		eq5_btn_qfactor.setOnClickListener(valueListener);
		eq6_btn_qfactor.setOnClickListener(valueListener);
		eq7_btn_qfactor.setOnClickListener(valueListener);
		eq8_btn_qfactor.setOnClickListener(valueListener);

		eq1_btn_gain.setOnClickListener(valueListener);
		eq2_btn_gain.setOnClickListener(valueListener);
		eq3_btn_gain.setOnClickListener(valueListener);
		eq4_btn_gain.setOnClickListener(valueListener);
		eq5_btn_gain.setOnClickListener(valueListener);
		eq6_btn_gain.setOnClickListener(valueListener);
		eq7_btn_gain.setOnClickListener(valueListener);
		eq8_btn_gain.setOnClickListener(valueListener);

		horizonEQButtons = new Button[][] {
				{ eq1_btn_freq, eq2_btn_freq, eq3_btn_freq, eq4_btn_freq,
						eq5_btn_freq, eq6_btn_freq, eq7_btn_freq, eq8_btn_freq },
				{ eq1_btn_qfactor, eq2_btn_qfactor, eq3_btn_qfactor,
						eq4_btn_qfactor, eq5_btn_qfactor, eq6_btn_qfactor,
						eq7_btn_qfactor, eq8_btn_qfactor },
				{ eq1_btn_gain, eq2_btn_gain, eq3_btn_gain, eq4_btn_gain,
						eq5_btn_gain, eq6_btn_gain, eq7_btn_gain, eq8_btn_gain } };

		verticalEQButtons = new Button[][] {
				{ eq1_btn_freq, eq1_btn_qfactor, eq1_btn_gain },
				{ eq2_btn_freq, eq2_btn_qfactor, eq2_btn_gain },
				{ eq3_btn_freq, eq3_btn_qfactor, eq3_btn_gain },
				{ eq4_btn_freq, eq4_btn_qfactor, eq4_btn_gain },
				{ eq5_btn_freq, eq5_btn_qfactor, eq5_btn_gain },
				{ eq6_btn_freq, eq6_btn_qfactor, eq6_btn_gain },
				{ eq7_btn_freq, eq7_btn_qfactor, eq7_btn_gain },
				{ eq8_btn_freq, eq8_btn_qfactor, eq8_btn_gain } };


		verticalHideBars = new Volumnbar[][] {{eq1_hide_freq_bar,eq1_hide_q_bar,eq1_hide_gain_bar},
			  								  {eq2_hide_freq_bar,eq2_hide_q_bar,eq2_hide_gain_bar},
			  								  {eq3_hide_freq_bar,eq3_hide_q_bar,eq3_hide_gain_bar},
			  								  {eq4_hide_freq_bar,eq4_hide_q_bar,eq4_hide_gain_bar},
			  								  {eq5_hide_freq_bar,eq5_hide_q_bar,eq5_hide_gain_bar},
			  								  {eq6_hide_freq_bar,eq6_hide_q_bar,eq6_hide_gain_bar},
			  								  {eq7_hide_freq_bar,eq7_hide_q_bar,eq7_hide_gain_bar},
			  								  {eq8_hide_freq_bar,eq8_hide_q_bar,eq8_hide_gain_bar}};
		
		// Each bar of band i gets i through setControlWhichPos, so all three bars of a band carry
		// the same band index.
		for (int i = 0; i < verticalHideBars.length; i++) {
			for (int j = 0; j < verticalHideBars[i].length; j++) {
				verticalHideBars[i][j].setControlWhichPos(i);
			}
		}
		

		// Registers this object on all 24 bars, so any slider change arrives in one of the
		// on*Values callbacks below.
		for (int i = 0; i < eqHideBarDatas.size(); i++) {
			eqHideBarDatas.get(i).setOnEQParamsChangeListener(this);

		}

		// Runs for the eight bands, which is also the length of fiterTypes and eqBypassDatas, so
		// the shared index stays in range.
		for (int i = 0; i < eqFilterDatas.size(); i++) {
			// 初始化八个filtertype都为peak，1
			fiterTypes[i] = 1;
			eqFilterDatas.get(i).setOnClickListener(filterListener);
			eqBypassDatas.get(i).setOnClickListener(bypassListener);

		}
		
	   // Q bars kept once more in band order, independent of the 2D grouping above.
	   horizontalHideQFactorBars = new Volumnbar[]{eq1_hide_q_bar,eq2_hide_q_bar,eq3_hide_q_bar,
				eq4_hide_q_bar,eq5_hide_q_bar,eq6_hide_q_bar,eq7_hide_q_bar,eq8_hide_q_bar};
	}

	/*
	 * 分别通过Freq,Qfactor,Gain的ID在Final的表中取出对应的值
	 */

	@Override
	public void onFreqValues(int freq, int which_eq) {
		// Offline, the argument is used as an index into Final.FreqTable and the stored value is
		// the table entry; caculate(which_eq) recomputes that band and message 4 asks the UI
		// handler to refresh.
		if (!DataStatic.IS_CONNECT) {
			Channel.getInstance().EQdatas[which_eq].freq = Final.FreqTable[freq];
			Channel.getInstance().caculate(which_eq);

			MainActivity.updateHandler.sendEmptyMessage(4);
		} else {
			// Online, Channel is left untouched and the raw index is sent with parameter code 0;
			// the Q and gain callbacks use codes 2 and 1.
			byte[] sendCmd = SendCommand.EQ(which_eq, freq, 0);
			TcpConn.getInstance().notifySendThread(sendCmd);
		}

	}

	@Override
	public void onQfactorValues(int qfactor, int which_eq) {
		// Same path as frequency, but through Final.QFactorTable and parameter code 2.
		if (!DataStatic.IS_CONNECT) {
			Channel.getInstance().EQdatas[which_eq].qfactor = Final.QFactorTable[qfactor];
			Channel.getInstance().caculate(which_eq);

			MainActivity.updateHandler.sendEmptyMessage(4);
			Log.d("q", "" + Channel.getInstance().EQdatas[which_eq].qfactor);
		} else {
			byte[] sendCmd = SendCommand.EQ(which_eq, qfactor, 2);
			TcpConn.getInstance().notifySendThread(sendCmd);
		}

	}

	@Override
	public void onGainValues(int gain, int which_eq) {
		// Gain indexes Final.QbarGain offline and uses parameter code 1 when connected.
		if (!DataStatic.IS_CONNECT) {
			Channel.getInstance().EQdatas[which_eq].gain = Final.QbarGain[gain];
			Channel.getInstance().caculate(which_eq);
			Log.d("eq_gain", gain + "");
			MainActivity.updateHandler.sendEmptyMessage(4);
		} else {
			byte[] sendCmd = SendCommand.EQ(which_eq, gain, 1);
			TcpConn.getInstance().notifySendThread(sendCmd);
		}
	}

	/**
	 * Delay changes from a bar are ignored here.
	 */
	@Override
	public void onDelayValues(int delay) {

	}

	/**
	 * High or low pass changes from a bar are ignored here.
	 */
	@Override
	public void onHLPValues(int hlp, int which_filter) {

	}

	/*
	 * EQ类型1，2，3依次对应filterbackground中的peak、lowshelf、highshelf；
	 * 每次点击切换到下一个类型，3之后回到1
	 */

	public void setEachEQFilterType(View view, int which_filter) {
		// Offline, the band's type is advanced in Channel. Trace for type 3: it becomes 4, 4 % 4
		// is 0, so it wraps to 1. Then the band is recomputed and message 0 is posted.
		if (!DataStatic.IS_CONNECT) {
			Channel.getInstance().EQdatas[which_filter].type = ++Channel.getInstance().EQdatas[which_filter].type;
			if (Channel.getInstance().EQdatas[which_filter].type % 4 == 0) {
				Channel.getInstance().EQdatas[which_filter].type = 1;
			}
			Channel.getInstance().caculate(which_filter);
			MainActivity.updateHandler.sendEmptyMessage(0);
		} else {
			// Online, the next type is worked out the same way but only sent; Channel keeps the
			// old type until other code updates it.
			int type = Channel.getInstance().EQdatas[which_filter].type + 1;
			if (type % 4 == 0)
				type = 1;
			byte[] sendCmd = SendCommand.EQ(which_filter, type);
			TcpConn.getInstance().notifySendThread(sendCmd);
		}

	}

	/**
	 * Closes any open panel first, then toggles the band's bypass.
	 */
	public void setBypassBgAndEQBypass(int which_eq) {
		hideAllEQItems();
		if (!DataStatic.IS_CONNECT) {
			// Offline, the flag is flipped in place and the no-argument caculate() recomputes from
			// the whole channel rather than one band.
			Channel.getInstance().EQdatas[which_eq].bypass = !Channel.getInstance().EQdatas[which_eq].bypass;

			Channel.getInstance().caculate();
			MainActivity.updateHandler.sendEmptyMessage(0);
		} else {
			// Online, only the band index is sent; the command carries no on or off value.
			byte[] sendCmd = SendCommand.EQ(which_eq);
			TcpConn.getInstance().notifySendThread(sendCmd);
		}
	}

	/**
	 * Resets the shared selection state: all eight panels go invisible, all 24 value buttons get
	 * the plain background, and curEQValueView is cleared. Visibility of the individual bars is
	 * not touched here.
	 */
	public void hideAllEQItems() {
		for (int i = 0; i < eqHideRlDatas.size(); i++) {
			eqHideRlDatas.get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < horizonEQButtons.length; i++) {
			for (int j = 0; j < horizonEQButtons[i].length; j++) {
				horizonEQButtons[i][j].setBackground(context.getResources().getDrawable(R.mipmap.button));
			}
		}
		if (null != curEQValueView) {
			curEQValueView = null;
		}
	}

	/**
	 * Turns a tapped value button into a flat bar index (band*3 + parameter) and a band index. For
	 * example, band 5's Q button gives 4*3+1 = 13 and band 4. A view that matches none of the
	 * buttons does nothing.
	 */
	public void setOtherHideEQItem(View view) {
		if (view.equals(eq1_btn_freq)) {
			hideOtherEQItems(0, 0);
		} else if (view.equals(eq1_btn_qfactor)) {
			hideOtherEQItems(1, 0);
		} else if (view.equals(eq1_btn_gain)) {
			hideOtherEQItems(2, 0);
		} else if (view.equals(eq2_btn_freq)) {
			hideOtherEQItems(3, 1);
		} else if (view.equals(eq2_btn_qfactor)) {
			hideOtherEQItems(4, 1);
		} else if (view.equals(eq2_btn_gain)) {
			hideOtherEQItems(5, 1);
		} else if (view.equals(eq3_btn_freq)) {
			hideOtherEQItems(6, 2);
		} else if (view.equals(eq3_btn_qfactor)) {
			hideOtherEQItems(7, 2);
		} else if (view.equals(eq3_btn_gain)) {
			hideOtherEQItems(8, 2);
		} else if (view.equals(eq4_btn_freq)) {
			hideOtherEQItems(9, 3);
		} else if (view.equals(eq4_btn_qfactor)) {
			hideOtherEQItems(10, 3);
		} else if (view.equals(eq4_btn_gain)) {
			hideOtherEQItems(11, 3);
		} else if (view.equals(eq5_btn_freq)) {
			hideOtherEQItems(12, 4);
		} else if (view.equals(eq5_btn_qfactor)) {
			hideOtherEQItems(13, 4);
		} else if (view.equals(eq5_btn_gain)) {
			hideOtherEQItems(14, 4);
		} else if (view.equals(eq6_btn_freq)) {
			hideOtherEQItems(15, 5);
		} else if (view.equals(eq6_btn_qfactor)) {
			hideOtherEQItems(16, 5);
		} else if (view.equals(eq6_btn_gain)) {
			hideOtherEQItems(17, 5);
		} else if (view.equals(eq7_btn_freq)) {
			hideOtherEQItems(18, 6);
		} else if (view.equals(eq7_btn_qfactor)) {
			hideOtherEQItems(19, 6);
		} else if (view.equals(eq7_btn_gain)) {
			hideOtherEQItems(20, 6);
		} else if (view.equals(eq8_btn_freq)) {
			hideOtherEQItems(21, 7);
		} else if (view.equals(eq8_btn_qfactor)) {
			hideOtherEQItems(22, 7);
		} else if (view.equals(eq8_btn_gain)) {
			hideOtherEQItems(23, 7);
		}
	}

	/*
	 * barIndex=0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23;
	 */
	public void hideOtherEQItems(int barIndex, int eqIndex) {
		VDebug.println("---size===" + eqHideBarDatas.size());
		// Shows only the panel of band eqIndex and hides the other seven.
		for (int i = 0; i < eqHideRlDatas.size(); i++) {
			if (eqIndex == i) {
				eqHideRlDatas.get(eqIndex).setVisibility(View.VISIBLE);
			} else {
				eqHideRlDatas.get(i).setVisibility(View.INVISIBLE);
			}
		}

		// Shows only bar barIndex among the 24 and hides the rest, so at most one slider is
		// visible overall.
		for (int i = 0; i < eqHideBarDatas.size(); i++) {
			if (barIndex == i) {
				System.out.println("进入了打开26角标");
				eqHideBarDatas.get(barIndex).setVisibility(View.VISIBLE);

				Log.d("xiabiao", barIndex + "");
				// 这个EQ中的FREQ QFACTOR GAIN 的底部item
				int eqNum = barIndex / 3;
				int paramsIndex = barIndex % 3;

				if (paramsIndex == 0) {
					// The stored value is turned back into an ID through Final before the bar's
					// position is set, so the slider opens at the band's current value.
					eqHideBarDatas.get(barIndex)
							.setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[eqNum].freq));
				} else if (paramsIndex == 1) {
					eqHideBarDatas.get(barIndex)
							.setCurHeightFromChannel(Final.getQfactorID(Channel.getInstance().EQdatas[eqNum].qfactor));
				} else if (paramsIndex == 2) {
					eqHideBarDatas.get(barIndex)
							.setCurHeightFromChannel(Final.getGainID(Channel.getInstance().EQdatas[eqNum].gain));
				}

			} else {
				eqHideBarDatas.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Repaints the whole strip from Channel: bypass look and clickability, filter icons, then
	 * value labels.
	 */
	public void setview() {
		for (int i = 0; i < eqBypassDatas.size(); i++) {
			// A band counts as bypassed when its own flag or the channel-wide allbypass flag is
			// set.
			if (Channel.getInstance().EQdatas[i].bypass || Channel.getInstance().allbypass) {
				if (Channel.getInstance().allbypass) {
					// Under allbypass, open panels are closed. This runs once for each bypassed
					// band, which only repeats the same reset.
					hideAllEQItems();
				}
				eqBypassDatas.get(i).setBackground(context.getResources().getDrawable(R.drawable.eqoff));
				// A bypassed band gets the eqoff background, and its three value buttons and its
				// filter button stop responding to taps.
				for (int j = 0; j < 3; j++) {
					verticalEQButtons[i][j].setClickable(false);
					eqFilterDatas.get(i).setClickable(false);
				}
			} else {
				eqBypassDatas.get(i).setBackground(context.getResources().getDrawable(bypass[i]));
				for (int j = 0; j < 3; j++) {
					verticalEQButtons[i][j].setClickable(true);
					eqFilterDatas.get(i).setClickable(true);
				}
			}
		}

		for (int i = 0; i < eqFilterDatas.size(); i++) {
			// Uses type - 1 as the index, so a type outside 1..3 would throw here.
			eqFilterDatas.get(i)
					.setBackground(context.getResources().getDrawable(filterbackground[Channel.getInstance().EQdatas[i].type - 1]));
		}

		for (int i = 0; i < 8; i++) {
			double freq = Channel.getInstance().EQdatas[i].freq;
			// Values under 1000 show one decimal in Hz, larger ones are divided by 1000 with two
			// decimals in KHz. For example, 850 gives 850.0Hz and 12500 gives 12.50KHz.
			// String.format uses the default locale, so the decimal mark follows the device.
			if (freq < 1000) {
				horizonEQButtons[0][i].setText(String.format("%.1f", freq) + "Hz");
			} else {
				horizonEQButtons[0][i].setText(String.format("%.2f", freq / 1000) + "KHz");
			}
			// Q is shown with default string conversion, and gain with a dB suffix.
			horizonEQButtons[1][i].setText("" + Channel.getInstance().EQdatas[i].qfactor);

			horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
		}
	}

	/**
	 * Does the same reset as hideAllEQItems, then marks one band's frequency and gain buttons with
	 * the eqoff background.
	 */
	public void setviewfromFFT(int which_eq) {
		for (int i = 0; i < eqHideRlDatas.size(); i++) {
			eqHideRlDatas.get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < horizonEQButtons.length; i++) {
			for (int j = 0; j < horizonEQButtons[i].length; j++) {
				horizonEQButtons[i][j].setBackground(context.getResources().getDrawable(R.mipmap.button));
			}
		}
		if (null != curEQValueView) {
			curEQValueView = null;
		}
		// Any band index above 7 stops after the reset, so a caller can pass such a value to clear
		// the highlight only.
		if (which_eq > 7) {
			return;
		}

		// These buttons are highlighted without being stored in curEQValueView, so the next tap on
		// either is treated as a new selection.
		verticalEQButtons[which_eq][0].setBackground(context.getResources().getDrawable(R.drawable.eqoff));

		verticalEQButtons[which_eq][2].setBackground(context.getResources().getDrawable(R.drawable.eqoff));
	}

	// 取消所有参数按钮的选中背景
	public void setviewfromFFT() {
		for (int i = 0; i < horizonEQButtons.length; i++) {
			for (int j = 0; j < horizonEQButtons[i].length; j++) {
				horizonEQButtons[i][j].setBackground(context.getResources().getDrawable(R.mipmap.button));
			}
		}
	}

	// 刷新按钮上显示的freq、qfactor、gain值
	public void setbuttonview() {
		for (int i = 0; i < 8; i++) {
			double freq = Channel.getInstance().EQdatas[i].freq;
			if (freq < 1000) {
				horizonEQButtons[0][i].setText(String.format("%.1f", freq) + "Hz");
			} else {
				horizonEQButtons[0][i].setText(String.format("%.2f", freq / 1000) + "KHz");
			}
			horizonEQButtons[1][i].setText("" + Channel.getInstance().EQdatas[i].qfactor);

			horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
		}
	}

	/**
	 * Used when the HLP view takes focus, closing any open EQ panel.
	 */
	public void setviewfromMiddleHLPView() {
		hideAllEQItems();
	}

	/**
	 * Like setview, except the panels are always closed first rather than only under allbypass.
	 */
	public void setviewreset() {
		hideAllEQItems();
		for (int i = 0; i < eqBypassDatas.size(); i++) {
			if (Channel.getInstance().EQdatas[i].bypass || Channel.getInstance().allbypass) {

				eqBypassDatas.get(i).setBackground(context.getResources().getDrawable(R.drawable.eqoff));
				for (int j = 0; j < 3; j++) {
					verticalEQButtons[i][j].setClickable(false);
					eqFilterDatas.get(i).setClickable(false);
				}
			} else {
				eqBypassDatas.get(i).setBackground(context.getResources().getDrawable(bypass[i]));
				for (int j = 0; j < 3; j++) {
					verticalEQButtons[i][j].setClickable(true);
					eqFilterDatas.get(i).setClickable(true);
				}
			}
		}

		for (int i = 0; i < eqFilterDatas.size(); i++) {
			eqFilterDatas.get(i)
					.setBackground(context.getResources().getDrawable(filterbackground[Channel.getInstance().EQdatas[i].type - 1]));
		}

		for (int i = 0; i < 8; i++) {
			double freq = Channel.getInstance().EQdatas[i].freq;
			if (freq < 1000) {
				horizonEQButtons[0][i].setText(String.format("%.1f", freq) + "Hz");
			} else {
				horizonEQButtons[0][i].setText(String.format("%.2f", freq / 1000) + "KHz");
			}
			horizonEQButtons[1][i].setText("" + Channel.getInstance().EQdatas[i].qfactor);

			horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
		}
	}

	
	/**
	 * Handles taps on the 24 value buttons and keeps curEQValueView in step with the highlight.
	 */
	public class EQValueListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			// Message 6 is posted on every tap, before any toggle logic runs.
			MainActivity.updateHandler.sendEmptyMessage(6);
			// Compares references, so tapping the already highlighted button closes everything and
			// clears the selection instead of reopening it.
			if(curEQValueView == view ){
				hideAllEQItems();
				curEQValueView = null;
				return;
			}
			
			// 还原上一次点击的view的背景
			if (null != curEQValueView) {
				curEQValueView.setBackground(context.getResources().getDrawable(R.mipmap.button));
			}
			
			// The new button becomes current before its slider is opened, so a later tap on it
			// hits the toggle branch above.
			curEQValueView = view;
			VDebug.println("点击了delay================");
			view.setBackground(context.getResources().getDrawable(R.drawable.eqoff));

			setOtherHideEQItem(view);

		}
		
	}
	
	
	/**
	 * Maps each filter button to its band index, 0 to 7, and cycles that band's filter type.
	 */
	public class EQFilterListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Posts message 6 before acting, as the other listeners do.
			MainActivity.updateHandler.sendEmptyMessage(6);
			if (view.equals(btn_eq1_filter)) {
				setEachEQFilterType(view, 0);
			} else if (view.equals(btn_eq2_filter)) {
				setEachEQFilterType(view, 1);
			} else if (view.equals(btn_eq3_filter)) {
				setEachEQFilterType(view, 2);
			} else if (view.equals(btn_eq4_filter)) {
				setEachEQFilterType(view, 3);
			} else if (view.equals(btn_eq5_filter)) {
				setEachEQFilterType(view, 4);
			} else if (view.equals(btn_eq6_filter)) {
				setEachEQFilterType(view, 5);
			} else if (view.equals(btn_eq7_filter)) {
				setEachEQFilterType(view, 6);
			} else if (view.equals(btn_eq8_filter)) {
				setEachEQFilterType(view, 7);
			}

		}

	}

	
	/**
	 * Maps each band's bypass button to its band index. The final branch takes no action.
	 */
	public class BypassListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			MainActivity.updateHandler.sendEmptyMessage(6);
			if (view.equals(btn_eq1_bypass)) {
				setBypassBgAndEQBypass(0);

			} else if (view.equals(btn_eq2_bypass)) {
				setBypassBgAndEQBypass(1);
			} else if (view.equals(btn_eq3_bypass)) {
				setBypassBgAndEQBypass(2);
			} else if (view.equals(btn_eq4_bypass)) {
				setBypassBgAndEQBypass(3);
			} else if (view.equals(btn_eq5_bypass)) {
				setBypassBgAndEQBypass(4);
			} else if (view.equals(btn_eq6_bypass)) {
				setBypassBgAndEQBypass(5);
			} else if (view.equals(btn_eq7_bypass)) {
				setBypassBgAndEQBypass(6);
			} else if (view.equals(btn_eq8_bypass)) {
				setBypassBgAndEQBypass(7);
			}

			else if (view.equals(btn_all_bypass)) {
			}
		}

	}

}
