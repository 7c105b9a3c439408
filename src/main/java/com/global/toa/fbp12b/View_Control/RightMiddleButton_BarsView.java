/*
 * Drives the eight-band equalizer area of an activity. It looks up each band's row of buttons
 * (bypass, filter type, and frequency/Q/gain value buttons) and each band's hidden panel of three
 * Volumnbar sliders, and keeps them in lists and 2-D arrays indexed by band. Tapping a value
 * button highlights it and reveals only that band's panel and the one slider for that parameter,
 * positioned from Channel.getInstance(); tapping it again collapses everything. For frequency, Q,
 * gain, filter and bypass changes, when DataStatic.IS_CONNECT is false the band data in Channel is
 * edited and recomputed and MainActivity.updateHandler gets a message; otherwise a SendCommand.EQ
 * command is queued on TcpConn and Channel is left as is. The setview family repaints backgrounds,
 * clickability and value labels from Channel, so these methods need findview to have filled the
 * lists and arrays first.
 */
package com.global.toa.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.view.Volumnbar;

import java.util.ArrayList;

/**
 * Band parameters are read from and written to Channel.getInstance().EQdatas, indexed 0 to 7. The
 * fields here are view references and lookup tables keyed by that same band index.
 */
public class RightMiddleButton_BarsView implements Volumnbar.EQParamsChangeListener {
    /**
     * Every findViewById lookup for the band rows and hidden panels starts here, so this must be
     * set before findview runs.
     */
    private Activity             activity;
    /**
     * Row container of band 1. Its child buttons are looked up inside it because every row reuses
     * the same child ids (eq_btn_bypass, eq_btn_filter, eq_btn_*_value).
     */
    private ConstraintLayout rl_eq1;

    //8个EQ
    private ConstraintLayout rl_eq2;
    private ConstraintLayout rl_eq3;
    private ConstraintLayout rl_eq4;
    private ConstraintLayout rl_eq5;
    private ConstraintLayout rl_eq6;
    private ConstraintLayout rl_eq7;
    private ConstraintLayout rl_eq8;
    /**
     * 隐藏的EQ子项
     */
    private ConstraintLayout rl_hide_eq1;
    /**
     * Hidden panels of bands 2 to 8. Each contains children with the same ids hide_item_freq,
     * hide_item_q and hide_item_gain, so slider lookups must be scoped to the panel.
     */
    private ConstraintLayout rl_hide_eq2;
    private ConstraintLayout rl_hide_eq3;
    private ConstraintLayout rl_hide_eq4;
    private ConstraintLayout rl_hide_eq5;
    private ConstraintLayout rl_hide_eq6;
    private ConstraintLayout rl_hide_eq7;
    private ConstraintLayout rl_hide_eq8;
    //当前选中的EQ数值按钮，再次点击同一个按钮时收起
    public View             curEQValueView;

    /**
     * 8个bypass按钮
     * 每个EQ中 1个Filter按钮
     */
    public Button btn_eq1_bypass;
    /**
     * In findview each bypass button gets the text EQ1 to EQ8. In setview it gets a per-band image
     * or the eqoff drawable, depending on its bypass state.
     */
    public Button btn_eq2_bypass;
    public Button btn_eq3_bypass;
    public Button btn_eq4_bypass;
    public Button btn_eq5_bypass;
    public Button btn_eq6_bypass;
    public Button btn_eq7_bypass;
    public Button btn_eq8_bypass;
    /**
     * Filter buttons show filterbackground[type - 1] for the band's filter type stored in Channel.
     */
    public Button btn_eq1_filter;
    public Button btn_eq2_filter;
    public Button btn_eq3_filter;
    public Button btn_eq4_filter;
    public Button btn_eq5_filter;
    public Button btn_eq6_filter;
    public Button btn_eq7_filter;
    public Button btn_eq8_filter;

    /**
     * Value buttons of band 1. In the arrays built later, the freq, qfactor and gain buttons are
     * kind 0, 1 and 2.
     */
    private Button eq1_btn_freq;
    private Button eq1_btn_qfactor;
    private Button eq1_btn_gain;
    private Button eq2_btn_freq;
    private Button eq2_btn_qfactor;
    private Button eq2_btn_gain;
    private Button eq3_btn_freq;
    private Button eq3_btn_qfactor;
    private Button eq3_btn_gain;
    private Button eq4_btn_freq;
    private Button eq4_btn_qfactor;
    private Button eq4_btn_gain;
    private Button eq5_btn_freq;
    private Button eq5_btn_qfactor;
    private Button eq5_btn_gain;
    private Button eq6_btn_freq;
    private Button eq6_btn_qfactor;
    private Button eq6_btn_gain;
    private Button eq7_btn_freq;
    private Button eq7_btn_qfactor;
    private Button eq7_btn_gain;
    private Button eq8_btn_freq;
    private Button eq8_btn_qfactor;
    private Button eq8_btn_gain;

    //横向的数组，保存
    private Button[][] horizonEQButtons;
    //8个EQ中的24个标签控件，竖向view集合
    private Button[][] verticalEQButtons;
    /**
     * The same 24 sliders as eqHideBarDatas, arranged [band][kind] with kind 0 freq, 1 Q, 2 gain.
     * findview uses it to tag each slider with its band.
     */
    private Volumnbar[][]         verticalHideBars;
    /**
     * 24个隐藏控件
     */
    private Volumnbar eq1_hide_freq_bar;
    /**
     * Frequency sliders of bands 2 to 8, one per hidden panel. The Q and gain sliders below follow
     * the same pattern.
     */
    private Volumnbar eq2_hide_freq_bar;
    private Volumnbar eq3_hide_freq_bar;
    private Volumnbar eq4_hide_freq_bar;
    private Volumnbar eq5_hide_freq_bar;
    private Volumnbar eq6_hide_freq_bar;
    private Volumnbar eq7_hide_freq_bar;
    private Volumnbar eq8_hide_freq_bar;
    private Volumnbar eq1_hide_q_bar;
    private Volumnbar eq2_hide_q_bar;
    private Volumnbar eq3_hide_q_bar;
    private Volumnbar eq4_hide_q_bar;
    private Volumnbar eq5_hide_q_bar;
    private Volumnbar eq6_hide_q_bar;
    private Volumnbar eq7_hide_q_bar;
    private Volumnbar eq8_hide_q_bar;
    private Volumnbar eq1_hide_gain_bar;
    private Volumnbar eq2_hide_gain_bar;
    private Volumnbar eq3_hide_gain_bar;
    private Volumnbar eq4_hide_gain_bar;
    private Volumnbar eq5_hide_gain_bar;
    private Volumnbar eq6_hide_gain_bar;
    private Volumnbar eq7_hide_gain_bar;
    private Volumnbar eq8_hide_gain_bar;
    private Volumnbar delay_hide_volunmbar;
    private Volumnbar eq1_hide_hlp_bar;
    private Volumnbar eq3_hide_hlp_bar;

    /**
     * Flat list of the 24 sliders in band order, with freq, Q and gain per band. Slider n
     * therefore belongs to band n / 3 and kind n % 3; for example, index 13 is band index 4's Q
     * slider.
     */
    private ArrayList<Volumnbar> eqHideBarDatas;
    /**
     * The eight hidden panels, where list index equals band. hideOtherEQItems and hideAllEQItems
     * switch their visibility.
     */
    private ArrayList<ConstraintLayout> eqHideRlDatas;
    //8个分别对应的bypass按钮
    private ArrayList<Button> eqBypassDatas;
    /**
     * Filter buttons by band, parallel to eqBypassDatas. Both lists hold 8 entries, and findview's
     * listener loop uses one index for both.
     */
    private ArrayList<Button> eqFilterDatas;

    //1 peak 2 low shelf 3 high shelf 本地缓存 记录filter的type
    private int[]                 fiterTypes          = new int[8];
    /**
     * Used for getResources whenever a button background is swapped.
     */
    private Context               context;
    //每个EQ开启时bypass按钮的背景
    private int[]                 bypass              = {R.mipmap.eq1,
                                                         R.mipmap.eq2,
                                                         R.mipmap.eq3,
                                                         R.mipmap.eq4,
                                                         R.mipmap.eq5,
                                                         R.mipmap.eq6,
                                                         R.mipmap.eq7,
                                                         R.mipmap.eq8};
    //0-peak 1-low 2-high
    private int[]                 filterbackground = {R.mipmap.peak,
                                                      R.mipmap.lowsh,
                                                      R.mipmap.highsh};
    //8个EQ的Q值bar
    private Volumnbar[] horizontalHideQFactorBars;
    /**
     * These public buttons are not looked up in this class. Of them, only btn_all_bypass is read,
     * as a comparison target in BypassListener.
     */
    public Button btn_hlp_h;
    public Button btn_hlp_l;
    public Button btn_hlp_filter_h;
    public Button btn_hlp_filter_l;
    public Button btn_mute;
    public Button btn_save;
    public Button btn_select_load;
    public Button btn_load_delete;
    public Button btn_load_back;
    public Button btn_flat;
    public Button btn_invert;
    public Button btn_all_bypass;

    /**
     * Leaves every view reference null. The view methods assume the two-argument constructor was
     * used.
     */
    public RightMiddleButton_BarsView() {
    }

    /**
     * context and activity are stored first because findview looks views up in activity and
     * setview loads drawables through context. findview must run before setview, since setview
     * walks the lists and arrays that findview builds.
     */
    public RightMiddleButton_BarsView(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        findview();
        setview();
    }

    private void findview() {
        // One listener instance per kind is shared by all buttons of that kind. Each listener
        // finds the tapped band by comparing the view with the stored button fields.
        EQFilterListener eqFilterListener = new EQFilterListener();
        BypassListener bypassListener = new BypassListener();
        EQValueListener eqValueListener = new EQValueListener();

        // Panels must be found before the sliders, which are looked up inside them.
        rl_hide_eq1 = activity.findViewById(R.id.rl_eq1_hide_item);
        rl_hide_eq2 = activity.findViewById(R.id.rl_eq2_hide_item);
        rl_hide_eq3 = activity.findViewById(R.id.rl_eq3_hide_item);
        rl_hide_eq4 = activity.findViewById(R.id.rl_eq4_hide_item);
        rl_hide_eq5 = activity.findViewById(R.id.rl_eq5_hide_item);
        rl_hide_eq6 = activity.findViewById(R.id.rl_eq6_hide_item);
        rl_hide_eq7 = activity.findViewById(R.id.rl_eq7_hide_item);
        rl_hide_eq8 = activity.findViewById(R.id.rl_eq8_hide_item);

        //依次获取包含的项
        eq1_hide_freq_bar = rl_hide_eq1.findViewById(R.id.hide_item_freq);
        eq2_hide_freq_bar = rl_hide_eq2.findViewById(R.id.hide_item_freq);
        eq3_hide_freq_bar = rl_hide_eq3.findViewById(R.id.hide_item_freq);
        eq4_hide_freq_bar = rl_hide_eq4.findViewById(R.id.hide_item_freq);
        eq5_hide_freq_bar = rl_hide_eq5.findViewById(R.id.hide_item_freq);
        eq6_hide_freq_bar = rl_hide_eq6.findViewById(R.id.hide_item_freq);
        eq7_hide_freq_bar = rl_hide_eq7.findViewById(R.id.hide_item_freq);
        eq8_hide_freq_bar = rl_hide_eq8.findViewById(R.id.hide_item_freq);
        eq1_hide_q_bar = rl_hide_eq1.findViewById(R.id.hide_item_q);
        eq2_hide_q_bar = rl_hide_eq2.findViewById(R.id.hide_item_q);
        eq3_hide_q_bar = rl_hide_eq3.findViewById(R.id.hide_item_q);
        eq4_hide_q_bar = rl_hide_eq4.findViewById(R.id.hide_item_q);
        eq5_hide_q_bar = rl_hide_eq5.findViewById(R.id.hide_item_q);
        eq6_hide_q_bar = rl_hide_eq6.findViewById(R.id.hide_item_q);
        eq7_hide_q_bar = rl_hide_eq7.findViewById(R.id.hide_item_q);
        eq8_hide_q_bar = rl_hide_eq8.findViewById(R.id.hide_item_q);
        eq1_hide_gain_bar = rl_hide_eq1.findViewById(R.id.hide_item_gain);
        eq2_hide_gain_bar = rl_hide_eq2.findViewById(R.id.hide_item_gain);
        eq3_hide_gain_bar = rl_hide_eq3.findViewById(R.id.hide_item_gain);
        eq4_hide_gain_bar = rl_hide_eq4.findViewById(R.id.hide_item_gain);
        eq5_hide_gain_bar = rl_hide_eq5.findViewById(R.id.hide_item_gain);
        eq6_hide_gain_bar = rl_hide_eq6.findViewById(R.id.hide_item_gain);
        eq7_hide_gain_bar = rl_hide_eq7.findViewById(R.id.hide_item_gain);
        eq8_hide_gain_bar = rl_hide_eq8.findViewById(R.id.hide_item_gain);

        // Row containers; their bypass, filter and value buttons are then looked up per row.
        rl_eq1 = activity.findViewById(R.id.rl_eq1);
        rl_eq2 = activity.findViewById(R.id.rl_eq2);
        rl_eq3 = activity.findViewById(R.id.rl_eq3);
        rl_eq4 = activity.findViewById(R.id.rl_eq4);
        rl_eq5 = activity.findViewById(R.id.rl_eq5);
        rl_eq6 = activity.findViewById(R.id.rl_eq6);
        rl_eq7 = activity.findViewById(R.id.rl_eq7);
        rl_eq8 = activity.findViewById(R.id.rl_eq8);

        //8个Eq 旁 bypass&filter
        btn_eq1_bypass = rl_eq1.findViewById(R.id.eq_btn_bypass);
        btn_eq2_bypass = rl_eq2.findViewById(R.id.eq_btn_bypass);
        btn_eq3_bypass = rl_eq3.findViewById(R.id.eq_btn_bypass);
        btn_eq4_bypass = rl_eq4.findViewById(R.id.eq_btn_bypass);
        btn_eq5_bypass = rl_eq5.findViewById(R.id.eq_btn_bypass);
        btn_eq6_bypass = rl_eq6.findViewById(R.id.eq_btn_bypass);
        btn_eq7_bypass = rl_eq7.findViewById(R.id.eq_btn_bypass);
        btn_eq8_bypass = rl_eq8.findViewById(R.id.eq_btn_bypass);
        btn_eq1_filter = rl_eq1.findViewById(R.id.eq_btn_filter);
        btn_eq2_filter = rl_eq2.findViewById(R.id.eq_btn_filter);
        btn_eq3_filter = rl_eq3.findViewById(R.id.eq_btn_filter);
        btn_eq4_filter = rl_eq4.findViewById(R.id.eq_btn_filter);
        btn_eq5_filter = rl_eq5.findViewById(R.id.eq_btn_filter);
        btn_eq6_filter = rl_eq6.findViewById(R.id.eq_btn_filter);
        btn_eq7_filter = rl_eq7.findViewById(R.id.eq_btn_filter);
        btn_eq8_filter = rl_eq8.findViewById(R.id.eq_btn_filter);

        //24个 EQ Button
        eq1_btn_freq = rl_eq1.findViewById(R.id.eq_btn_freq_value);
        eq2_btn_freq = rl_eq2.findViewById(R.id.eq_btn_freq_value);
        eq3_btn_freq = rl_eq3.findViewById(R.id.eq_btn_freq_value);
        eq4_btn_freq = rl_eq4.findViewById(R.id.eq_btn_freq_value);
        eq5_btn_freq = rl_eq5.findViewById(R.id.eq_btn_freq_value);
        eq6_btn_freq = rl_eq6.findViewById(R.id.eq_btn_freq_value);
        eq7_btn_freq = rl_eq7.findViewById(R.id.eq_btn_freq_value);
        eq8_btn_freq = rl_eq8.findViewById(R.id.eq_btn_freq_value);
        eq1_btn_qfactor = rl_eq1.findViewById(R.id.eq_btn_qfactor_value);
        eq2_btn_qfactor = rl_eq2.findViewById(R.id.eq_btn_qfactor_value);
        eq3_btn_qfactor = rl_eq3.findViewById(R.id.eq_btn_qfactor_value);
        eq4_btn_qfactor = rl_eq4.findViewById(R.id.eq_btn_qfactor_value);
        eq5_btn_qfactor = rl_eq5.findViewById(R.id.eq_btn_qfactor_value);
        eq6_btn_qfactor = rl_eq6.findViewById(R.id.eq_btn_qfactor_value);
        eq7_btn_qfactor = rl_eq7.findViewById(R.id.eq_btn_qfactor_value);
        eq8_btn_qfactor = rl_eq8.findViewById(R.id.eq_btn_qfactor_value);
        eq1_btn_gain = rl_eq1.findViewById(R.id.eq_btn_gain_value);
        eq2_btn_gain = rl_eq2.findViewById(R.id.eq_btn_gain_value);
        eq3_btn_gain = rl_eq3.findViewById(R.id.eq_btn_gain_value);
        eq4_btn_gain = rl_eq4.findViewById(R.id.eq_btn_gain_value);
        eq5_btn_gain = rl_eq5.findViewById(R.id.eq_btn_gain_value);
        eq6_btn_gain = rl_eq6.findViewById(R.id.eq_btn_gain_value);
        eq7_btn_gain = rl_eq7.findViewById(R.id.eq_btn_gain_value);
        eq8_btn_gain = rl_eq8.findViewById(R.id.eq_btn_gain_value);

        // Panel order is band order 0 to 7, so hideOtherEQItems can use the panel index as the
        // band index.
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

        // Order matters. Freq, Q, gain per band gives the index band*3 + kind, which
        // setOtherHideEQItem hard-codes and hideOtherEQItems decodes.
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
        // Fixed labels. Only the background changes later with bypass state.
        btn_eq1_bypass.setText("EQ1");
        btn_eq2_bypass.setText("EQ2");
        btn_eq3_bypass.setText("EQ3");
        btn_eq4_bypass.setText("EQ4");
        btn_eq5_bypass.setText("EQ5");
        btn_eq6_bypass.setText("EQ6");
        btn_eq7_bypass.setText("EQ7");
        btn_eq8_bypass.setText("EQ8");
        // Both lists are filled in band order, matching the bypass[] image array and EQdatas
        // indexing.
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

        //24个
        eq1_btn_freq.setOnClickListener(eqValueListener);
        // All 24 value buttons share one EQValueListener, which tracks the selected button in
        // curEQValueView.
        eq2_btn_freq.setOnClickListener(eqValueListener);
        eq3_btn_freq.setOnClickListener(eqValueListener);
        eq4_btn_freq.setOnClickListener(eqValueListener);
        eq5_btn_freq.setOnClickListener(eqValueListener);
        eq6_btn_freq.setOnClickListener(eqValueListener);
        eq7_btn_freq.setOnClickListener(eqValueListener);
        eq8_btn_freq.setOnClickListener(eqValueListener);
        eq1_btn_qfactor.setOnClickListener(eqValueListener);
        eq2_btn_qfactor.setOnClickListener(eqValueListener);
        eq3_btn_qfactor.setOnClickListener(eqValueListener);
        eq4_btn_qfactor.setOnClickListener(eqValueListener);
        eq5_btn_qfactor.setOnClickListener(eqValueListener);
        eq6_btn_qfactor.setOnClickListener(eqValueListener);
        eq7_btn_qfactor.setOnClickListener(eqValueListener);
        eq8_btn_qfactor.setOnClickListener(eqValueListener);
        eq1_btn_gain.setOnClickListener(eqValueListener);
        eq2_btn_gain.setOnClickListener(eqValueListener);
        eq3_btn_gain.setOnClickListener(eqValueListener);
        eq4_btn_gain.setOnClickListener(eqValueListener);
        eq5_btn_gain.setOnClickListener(eqValueListener);
        eq6_btn_gain.setOnClickListener(eqValueListener);
        eq7_btn_gain.setOnClickListener(eqValueListener);
        eq8_btn_gain.setOnClickListener(eqValueListener);

        // horizonEQButtons is [kind][band], 3 rows of 8: row 0 freq, row 1 Q, row 2 gain. The
        // label refresh loops write horizonEQButtons[kind][i] for band i.
        horizonEQButtons = new Button[][]{
                new Button[]{eq1_btn_freq,
                        eq2_btn_freq,
                        eq3_btn_freq,
                        eq4_btn_freq,
                        eq5_btn_freq,
                        eq6_btn_freq,
                        eq7_btn_freq,
                        eq8_btn_freq},
                new Button[]{eq1_btn_qfactor,
                             eq2_btn_qfactor,
                             eq3_btn_qfactor,
                             eq4_btn_qfactor,
                             eq5_btn_qfactor,
                             eq6_btn_qfactor,
                             eq7_btn_qfactor,
                             eq8_btn_qfactor},
                new Button[]{eq1_btn_gain,
                             eq2_btn_gain,
                             eq3_btn_gain,
                             eq4_btn_gain,
                             eq5_btn_gain,
                             eq6_btn_gain,
                             eq7_btn_gain,
                             eq8_btn_gain}
        };
        // verticalEQButtons holds the same buttons as [band][kind], 8 rows of 3. setview uses it
        // to enable or disable one band's three buttons, and setviewfromFFT uses it to pick a
        // band's freq and gain buttons.
        verticalEQButtons = new Button[][]{
                new Button[]{eq1_btn_freq,
                        eq1_btn_qfactor,
                        eq1_btn_gain},
                new Button[]{eq2_btn_freq,
                             eq2_btn_qfactor,
                             eq2_btn_gain},
                new Button[]{eq3_btn_freq,
                             eq3_btn_qfactor,
                             eq3_btn_gain},
                new Button[]{eq4_btn_freq,
                             eq4_btn_qfactor,
                             eq4_btn_gain},
                new Button[]{eq5_btn_freq,
                             eq5_btn_qfactor,
                             eq5_btn_gain},
                new Button[]{eq6_btn_freq,
                             eq6_btn_qfactor,
                             eq6_btn_gain},
                new Button[]{eq7_btn_freq,
                             eq7_btn_qfactor,
                             eq7_btn_gain},
                new Button[]{eq8_btn_freq,
                             eq8_btn_qfactor,
                             eq8_btn_gain}
        };

        // The trailing comma after the last row is allowed in Java array initializers and adds no
        // ninth element.
        verticalHideBars = new Volumnbar[][]{
                new Volumnbar[]{eq1_hide_freq_bar,
                        eq1_hide_q_bar,
                        eq1_hide_gain_bar},
                new Volumnbar[]{eq2_hide_freq_bar,
                                eq2_hide_q_bar,
                                eq2_hide_gain_bar},
                new Volumnbar[]{eq3_hide_freq_bar,
                                eq3_hide_q_bar,
                                eq3_hide_gain_bar},
                new Volumnbar[]{eq4_hide_freq_bar,
                                eq4_hide_q_bar,
                                eq4_hide_gain_bar},
                new Volumnbar[]{eq5_hide_freq_bar,
                                eq5_hide_q_bar,
                                eq5_hide_gain_bar},
                new Volumnbar[]{eq6_hide_freq_bar,
                                eq6_hide_q_bar,
                                eq6_hide_gain_bar},
                new Volumnbar[]{eq7_hide_freq_bar,
                                eq7_hide_q_bar,
                                eq7_hide_gain_bar},
                new Volumnbar[]{eq8_hide_freq_bar,
                                eq8_hide_q_bar,
                                eq8_hide_gain_bar},
        };

        // Tags every slider with the index of its row. For example, the three sliders of band 3
        // all get 2.
        for (int i = 0; i < verticalHideBars.length; i++) {
            for (int j = 0; j < verticalHideBars[i].length; j++) {
                verticalHideBars[i][j].setControlWhichPos(i);
            }
        }
        // This object receives the parameter-change callbacks of all 24 sliders.
        for (int i = 0; i < eqHideBarDatas.size(); i++) {
            eqHideBarDatas.get(i)
                          .setOnEQParamsChangeListener(this);
        }

        // Runs 8 times, indexing fiterTypes, eqFilterDatas and eqBypassDatas with the same i. Each
        // fiterTypes entry starts at 1, while filter backgrounds are drawn from the type stored in
        // Channel.
        for (int i = 0; i < eqFilterDatas.size(); i++) {
            fiterTypes[i] = 1;
            eqFilterDatas.get(i)
                         .setOnClickListener(eqFilterListener);
            eqBypassDatas.get(i)
                         .setOnClickListener(bypassListener);
        }

        // Q sliders by band, index 0 to 7.
        horizontalHideQFactorBars = new Volumnbar[]{eq1_hide_q_bar,
                                                    eq2_hide_q_bar,
                                                    eq3_hide_q_bar,
                                                    eq4_hide_q_bar,
                                                    eq5_hide_q_bar,
                                                    eq6_hide_q_bar,
                                                    eq7_hide_q_bar,
                                                    eq8_hide_q_bar};
    }

    /**
     * index selects an entry in Final.FreqTable and position is the band, 0 to 7. Offline, the
     * table value is stored as the band's freq, the band is recomputed with caculate(position),
     * and message 4 goes to MainActivity.updateHandler. When connected, only
     * SendCommand.EQ(position, index, 0) is queued on TcpConn, and Channel is not changed here.
     */
    @Override
    public void onFreqValues(int index, int position) {
        // IS_CONNECT chooses between editing Channel locally and sending over TcpConn; exactly one
        // branch runs.
        if (!DataStatic.IS_CONNECT) {
            Channel.getInstance().EQdatas[position].freq = Final.FreqTable[index];
            Channel.getInstance()
                   .caculate(position);
            MainActivity.updateHandler.sendEmptyMessage(4);
        } else {
            // The third argument 0 marks frequency. Gain uses 1 and Q uses 2, which differs from
            // the freq, Q, gain order of the slider lists.
            TcpConn.getInstance()
                   .notifySendThread(SendCommand.EQ(position, index, 0));
        }

    }

    /**
     * Empty, so delay changes reported by a slider have no effect through this class.
     */
    @Override
    public void onDelayValues(int delay_value) {
    }

    /**
     * Same flow as onFreqValues, with Final.QbarGain as the lookup table and gain as the target
     * field. The raw slider index is logged.
     */
    @Override
    public void onGainValues(int index, int position) {
        if (!DataStatic.IS_CONNECT) {
            Channel.getInstance().EQdatas[position].gain = Final.QbarGain[index];

            Channel.getInstance()
                   .caculate(position);
            Log.d("eq_gain",
                  index + "");
            MainActivity.updateHandler.sendEmptyMessage(4);
        } else {
            // Parameter code 1 marks gain.
            TcpConn.getInstance()
                   .notifySendThread(SendCommand.EQ(position, index, 1));
        }
    }

    /**
     * Same flow with Final.QFactorTable and the qfactor field. The stored Q is logged after the
     * update.
     */
    @Override
    public void onQfactorValues(int index, int position) {
        if (!DataStatic.IS_CONNECT) {
            Channel.getInstance().EQdatas[position].qfactor = Final.QFactorTable[index];
            Channel.getInstance()
                   .caculate(position);

            MainActivity.updateHandler.sendEmptyMessage(4);
            Log.d("q",
                  Channel.getInstance().EQdatas[position].qfactor + "");
        } else {
            // Parameter code 2 marks Q.
            TcpConn.getInstance()
                   .notifySendThread(SendCommand.EQ(position, index, 2));
        }
    }

    /**
     * Empty, so HLP changes reported by a slider are not handled here.
     */
    @Override
    public void onHLPValues(int index, int position) {
    }

    /**
     * EQ 1~8 的bypass
     */
    public class BypassListener implements android.view.View.OnClickListener {
        /**
         * Maps the tapped button to band 0 to 7 by comparing it with the eight bypass fields. The
         * all-bypass branch does nothing, and a view matching no field is ignored.
         */
        @Override
        public void onClick(View v) {
            // Message 6 is sent for every bypass tap, before the band is identified.
            MainActivity.updateHandler.sendEmptyMessage(6);
            if (v.equals(btn_eq1_bypass)) {
                //取反
                setBypassBgAndEQBypass(0);
            } else if (v.equals(btn_eq2_bypass)) {
                setBypassBgAndEQBypass(1);
            } else if (v.equals(btn_eq3_bypass)) {
                setBypassBgAndEQBypass(2);
            } else if (v.equals(btn_eq4_bypass)) {
                setBypassBgAndEQBypass(3);
            } else if (v.equals(btn_eq5_bypass)) {
                setBypassBgAndEQBypass(4);
            } else if (v.equals(btn_eq6_bypass)) {
                setBypassBgAndEQBypass(5);
            } else if (v.equals(btn_eq7_bypass)) {
                setBypassBgAndEQBypass(6);
            } else if (v.equals(btn_eq8_bypass)) {
                setBypassBgAndEQBypass(7);
            } else if (v.equals(btn_all_bypass)) {

            }
        }
    }

    /**
     * 24个EQ数值按钮的点击事件
     */
    public class EQValueListener implements android.view.View.OnClickListener {

        /**
         * A tap on the selected button collapses all panels and clears the selection. A tap on
         * another button restores the previous button's plain background, highlights the new one
         * with eqoff and opens its slider. Message 6 is sent on every tap.
         */
        @Override
        public void onClick(View v) {
            MainActivity.updateHandler.sendEmptyMessage(6);
            // Reference comparison works because the click delivers the same Button object that
            // was stored as the selection.
            if (curEQValueView == v) {
                hideAllEQItems();
                curEQValueView = null;
            } else {

                // Null on the first tap and after any collapse, when there is no earlier highlight
                // to undo.
                if (curEQValueView != null) {
                    curEQValueView.setBackground(context.getResources()
                                                        .getDrawable(R.mipmap.button));
                }
                curEQValueView = v;
                VDebug.println("点击了delay================");
                v.setBackground(context.getResources()
                                       .getDrawable(R.drawable.eqoff));
                // hideOtherEQItems changes only panel and slider visibility, so the highlight set
                // just above is kept.
                setOtherHideEQItem(v);
            }
        }
    }

    /**
     * Translates a value button into the flat slider index band*3 + kind and the panel index band.
     * For example, eq4_btn_gain gives 3*3+2 = 11 and panel 3. A view matching none of the 24
     * buttons changes nothing.
     */
    public void setOtherHideEQItem(View v) {
        if (v.equals(eq1_btn_freq)) {
            hideOtherEQItems(0,
                             0);
        } else if (v.equals(eq1_btn_qfactor)) {
            hideOtherEQItems(1,
                             0);
        } else if (v.equals(eq1_btn_gain)) {
            hideOtherEQItems(2,
                             0);
        } else if (v.equals(eq2_btn_freq)) {
            hideOtherEQItems(3,
                             1);
        } else if (v.equals(eq2_btn_qfactor)) {
            hideOtherEQItems(4,
                             1);
        } else if (v.equals(eq2_btn_gain)) {
            hideOtherEQItems(5,
                             1);
        } else if (v.equals(eq3_btn_freq)) {
            hideOtherEQItems(6,
                             2);
        } else if (v.equals(eq3_btn_qfactor)) {
            hideOtherEQItems(7,
                             2);
        } else if (v.equals(eq3_btn_gain)) {
            hideOtherEQItems(8,
                             2);
        } else if (v.equals(eq4_btn_freq)) {
            hideOtherEQItems(9,
                             3);
        } else if (v.equals(eq4_btn_qfactor)) {
            hideOtherEQItems(10,
                             3);
        } else if (v.equals(eq4_btn_gain)) {
            hideOtherEQItems(11,
                             3);
        } else if (v.equals(eq5_btn_freq)) {
            hideOtherEQItems(12,
                             4);
        } else if (v.equals(eq5_btn_qfactor)) {
            hideOtherEQItems(13,
                             4);
        } else if (v.equals(eq5_btn_gain)) {
            hideOtherEQItems(14,
                             4);
        } else if (v.equals(eq6_btn_freq)) {
            hideOtherEQItems(15,
                             5);
        } else if (v.equals(eq6_btn_qfactor)) {
            hideOtherEQItems(16,
                             5);
        } else if (v.equals(eq6_btn_gain)) {
            hideOtherEQItems(17,
                             5);
        } else if (v.equals(eq7_btn_freq)) {
            hideOtherEQItems(18,
                             6);
        } else if (v.equals(eq7_btn_qfactor)) {
            hideOtherEQItems(19,
                             6);
        } else if (v.equals(eq7_btn_gain)) {
            hideOtherEQItems(20,
                             6);
        } else if (v.equals(eq8_btn_freq)) {
            hideOtherEQItems(21,
                             7);
        } else if (v.equals(eq8_btn_qfactor)) {
            hideOtherEQItems(22,
                             7);
        } else if (v.equals(eq8_btn_gain)) {
            hideOtherEQItems(23,
                             7);
        }
    }

    /**
     * Shows panel showHideRl and slider showBarItem and makes every other panel and slider
     * invisible. It then positions the shown slider from Channel: band = showBarItem / 3, and kind
     * = showBarItem % 3 picks freq, qfactor or gain, converted through Final.getFreqID,
     * getQfactorID or getGainID. An index matching no entry simply leaves everything of that kind
     * hidden.
     */
    public void hideOtherEQItems(int showBarItem, int showHideRl) {
        VDebug.println("---size===" + eqHideBarDatas.size());
        for (int i = 0; i < eqHideRlDatas.size(); i++) {
            if (showHideRl == i) {
                eqHideRlDatas.get(showHideRl)
                             .setVisibility(View.VISIBLE);
            } else {
                eqHideRlDatas.get(i)
                             .setVisibility(View.INVISIBLE);
            }
        }

        // All 23 other sliders are hidden too, including those in closed panels, so a panel opened
        // later shows only the slider chosen then.
        for (int i = 0; i < eqHideBarDatas.size(); i++) {
            if (showBarItem == i) {
                System.out.println("进入了打开26角标");
                eqHideBarDatas.get(showBarItem)
                              .setVisibility(View.VISIBLE);
                Log.d("xiabiao",
                      showBarItem + "");
                // Example: showBarItem 16 gives band 16 / 3 = 5 and kind 16 % 3 = 1, so band index
                // 5's qfactor is used. The height is set from Channel each time a slider opens, so
                // it matches the stored value even if Channel changed while the slider was closed.
                int position =
                        showBarItem / 3;
                int freq_ = showBarItem % 3;
                if (freq_ == 0) {

                    eqHideBarDatas.get(showBarItem)
                                  .setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[position].freq));
                } else if (freq_ == 1) {
                    eqHideBarDatas.get(showBarItem)
                                  .setCurHeightFromChannel(Final.getQfactorID(Channel.getInstance().EQdatas[position].qfactor));
                } else if (freq_ == 2) {
                    eqHideBarDatas.get(showBarItem)
                                  .setCurHeightFromChannel(Final.getGainID(Channel.getInstance().EQdatas[position].gain));
                }
            } else {
                eqHideBarDatas.get(i)
                              .setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * eq 1~8 filter切换事件实现
     */

    public class EQFilterListener implements android.view.View.OnClickListener {

        /**
         * Sends message 6, then passes the tapped filter button and its band, 0 to 7, to
         * setEachEQFilterType. A view matching no filter field is ignored.
         */
        @Override
        public void onClick(View v) {
            MainActivity.updateHandler.sendEmptyMessage(6);
            if (v.equals(btn_eq1_filter)) {
                setEachEQFilterType(v,
                                    0);
            } else if (v.equals(btn_eq2_filter)) {
                setEachEQFilterType(v,
                                    1);
            } else if (v.equals(btn_eq3_filter)) {
                setEachEQFilterType(v,
                                    2);
            } else if (v.equals(btn_eq4_filter)) {
                setEachEQFilterType(v,
                                    3);
            } else if (v.equals(btn_eq5_filter)) {
                setEachEQFilterType(v,
                                    4);
            } else if (v.equals(btn_eq6_filter)) {
                setEachEQFilterType(v,
                                    5);
            } else if (v.equals(btn_eq7_filter)) {
                setEachEQFilterType(v,
                                    6);
            } else if (v.equals(btn_eq8_filter)) {
                setEachEQFilterType(v,
                                    7);
            }
        }
    }

    /**
     * Cycles the band's filter type 1, 2, 3, 1. Offline, it increments the type in Channel, wraps
     * 4 back to 1, recomputes that band and sends message 0. When connected, it computes the same
     * next value without changing Channel and sends SendCommand.EQ(position, next).
     */
    public void setEachEQFilterType(View v, int position) {
        if (!DataStatic.IS_CONNECT) {
            // The pre-increment writes back to the same field, so the net effect is adding one.
            Channel.getInstance().EQdatas[position].type = ++Channel.getInstance().EQdatas[position].type;
            // Starting from a type in 1 to 3, the only value caught here is 4. For example, type 3
            // becomes 4, 4 % 4 == 0, so the type returns to 1.
            if (Channel.getInstance().EQdatas[position].type % 4 == 0) {

                Channel.getInstance().EQdatas[position].type = 1;
            }
            Channel.getInstance()
                   .caculate(position);
            MainActivity.updateHandler.sendEmptyMessage(0);
        } else {
            int command_value;
            // Same wrap rule as the offline branch: type 2 sends 3 and type 3 sends 1.
            if ((Channel.getInstance().EQdatas[position].type + 1) % 4 == 0) {
                command_value = 1;
            } else {
                command_value = (Channel.getInstance().EQdatas[position].type + 1);
            }
            TcpConn.getInstance()
                   .notifySendThread(SendCommand.EQ(position, command_value));
        }
    }

    /**
     * 切换指定EQ的bypass
     */

    public void setBypassBgAndEQBypass(int position) {
        // In both branches, every bypass tap first closes any open slider panel and clears the
        // selection.
        hideAllEQItems();
        if (!DataStatic.IS_CONNECT) {
            // The flag is flipped, then caculate() is called without a band index, unlike the
            // per-band recomputes in the other handlers. Message 0 follows.
            Channel.getInstance().EQdatas[position].bypass = !Channel.getInstance().EQdatas[position].bypass;
            Channel.getInstance()
                   .caculate();
            MainActivity.updateHandler.sendEmptyMessage(0);
        } else {
            // Only the band index is sent; the local bypass flag is not flipped here.
            TcpConn.getInstance()
                   .notifySendThread(SendCommand.EQ(position));
        }
    }

    /**
     * Closes every panel, resets all 24 value buttons to the plain button image and clears
     * curEQValueView. Sliders keep their own visibility flags, but Android does not draw children
     * of an invisible parent.
     */
    public void hideAllEQItems() {
        for (int i = 0; i < eqHideRlDatas.size(); i++) {
            eqHideRlDatas.get(i)
                         .setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < horizonEQButtons.length; i++) {
            for (int j = 0; j < horizonEQButtons[i].length; j++) {
                horizonEQButtons[i][j].setBackground(context.getResources()
                                                            .getDrawable(R.mipmap.button));
            }
        }
        if (curEQValueView != null) {
            curEQValueView = null;
        }
    }

    /**
     * Repaints the band area from Channel: bypass images and clickability, filter images, and
     * value labels. A band is active only when neither its own bypass nor Channel.allbypass is
     * set. An active band's bypass button gets bypass[i] and its three value buttons and filter
     * button become clickable; otherwise it shows eqoff and those buttons are disabled.
     */
    public void setview() {
        //设置 bypass对应的背景
        for (int i = 0; i < eqBypassDatas.size(); i++) {
            if (!Channel.getInstance().EQdatas[i].bypass && !Channel.getInstance().allbypass) {

                eqBypassDatas.get(i)
                             .setBackground(context.getResources()
                                                   .getDrawable(bypass[i]));
                for (int j = 0; j < 3; j++) {
                    verticalEQButtons[i][j].setClickable(true);
                    eqFilterDatas.get(i)
                                 .setClickable(true);
                }
            } else {
                if (Channel.getInstance().allbypass) {
                    // With all-bypass on, any open panel is closed and the selection cleared.
                    // Running this once per band changes nothing after the first call.
                    hideAllEQItems();
                }
                eqBypassDatas.get(i)
                             .setBackground(context.getResources()
                                                   .getDrawable(R.drawable.eqoff));
                for (int j = 0; j < 3; j++) {
                    verticalEQButtons[i][j].setClickable(false);
                    eqFilterDatas.get(i)
                                 .setClickable(false);
                }
            }
        }
        //设置paramsFilters状态
        for (int i = 0; i < eqFilterDatas.size(); i++) {
            // Type must be 1 to 3 for filterbackground[type - 1] to be in range: 1 gives peak, 2
            // low shelf, 3 high shelf.
            eqFilterDatas.get(i)
                         .setBackground(context.getResources()
                                               .getDrawable(filterbackground[Channel.getInstance().EQdatas[i].type - 1]));
        }

        //更新按钮上显示的数值
        for (int i = 0; i < 8; i++) {
            // Frequencies below 1000 show one decimal with Hz; others are divided by 1000 and show
            // two decimals with KHz. For example, 850 gives 850.0Hz and 12500 gives 12.50KHz.
            // String.format uses the default locale, so the decimal mark can be a comma.
            double tmp = Channel.getInstance().EQdatas[i].freq;
            if (tmp < 1000) {
                horizonEQButtons[0][i].setText(String.format("%.1f",
                                                             tmp) + "Hz");
            } else {
                horizonEQButtons[0][i].setText(String.format("%.2f",
                                                             tmp / 1000) + "KHz");
            }
            // Q uses Java's default string conversion of the stored value; gain uses the same
            // conversion with a dB suffix.
            horizonEQButtons[1][i].setText(Channel.getInstance().EQdatas[i].qfactor + "");
            horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
        }

    }


    /**
     * Does inline what hideAllEQItems does, then, for position 0 to 7, marks that band's frequency
     * and gain buttons with eqoff while the Q button stays plain. Because curEQValueView is
     * cleared, the next tap on a marked button opens its slider instead of collapsing.
     */
    public void setviewfromFFT(int position) {
        for (int i = 0; i < eqHideRlDatas.size(); i++) {
            eqHideRlDatas.get(i)
                         .setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < horizonEQButtons.length; i++) {
            for (int j = 0; j < horizonEQButtons[i].length; j++) {
                horizonEQButtons[i][j].setBackground(context.getResources()
                                                            .getDrawable(R.mipmap.button));
            }
        }
        if (curEQValueView != null) {
            curEQValueView = null;
        }
        // position must be 0 or more. Values above 7 return after the reset, with nothing marked.
        if (position > 7) {
            return;
        }
        verticalEQButtons[position][0].setBackground(context.getResources()
                                                            .getDrawable(R.drawable.eqoff));
        verticalEQButtons[position][2].setBackground(context.getResources()
                                                            .getDrawable(R.drawable.eqoff));
    }

    /**
     * Only resets the 24 value button backgrounds. Open panels and curEQValueView stay as they
     * are, so an open slider keeps working and a second tap on its button still collapses it.
     */
    public void setviewfromFFT() {
        for (int i = 0; i < horizonEQButtons.length; i++) {
            for (int j = 0; j < horizonEQButtons[i].length; j++) {
                horizonEQButtons[i][j].setBackground(context.getResources()
                                                            .getDrawable(R.mipmap.button));
            }
        }

    }


    /**
     * Refreshes only the 24 value labels from Channel, using the same Hz/KHz rule as setview.
     * Backgrounds, clickability and panels are untouched.
     */
    public void setbuttonview() {
        for (int i = 0; i < 8; i++) {
            double tmp = Channel.getInstance().EQdatas[i].freq;
            if (tmp < 1000) {
                horizonEQButtons[0][i].setText(String.format("%.1f",
                                                             tmp) + "Hz");
            } else {
                horizonEQButtons[0][i].setText(String.format("%.2f",
                                                             tmp / 1000) + "KHz");
            }
            horizonEQButtons[1][i].setText(Channel.getInstance().EQdatas[i].qfactor + "");
            horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
        }
    }

    /**
     * Closes all EQ panels and clears the selection through hideAllEQItems.
     */
    public void setviewfromMiddleHLPView() {
        hideAllEQItems();
    }

    /**
     * Same repaint as setview, but it always closes panels and clears the selection first, whether
     * or not all-bypass is set.
     */
    public void setviewreset() {
        hideAllEQItems();
        //设置 bypass对应的背景
        for (int i = 0; i < eqBypassDatas.size(); i++) {
            if (!Channel.getInstance().EQdatas[i].bypass && !Channel.getInstance().allbypass) {

                eqBypassDatas.get(i)
                             .setBackground(context.getResources()
                                                   .getDrawable(bypass[i]));
                for (int j = 0; j < 3; j++) {
                    verticalEQButtons[i][j].setClickable(true);
                    eqFilterDatas.get(i)
                                 .setClickable(true);
                }
            } else {
                eqBypassDatas.get(i)
                             .setBackground(context.getResources()
                                                   .getDrawable(R.drawable.eqoff));
                for (int j = 0; j < 3; j++) {
                    verticalEQButtons[i][j].setClickable(false);
                    eqFilterDatas.get(i)
                                 .setClickable(false);
                }
            }
        }
        //设置paramsFilters状态
        for (int i = 0; i < eqFilterDatas.size(); i++) {
            // The same type range of 1 to 3 applies here as in setview.
            eqFilterDatas.get(i)
                         .setBackground(context.getResources()
                                               .getDrawable(filterbackground[Channel.getInstance().EQdatas[i].type - 1]));
        }
        //更新按钮上显示的数值
        for (int i = 0; i < 8; i++) {
            // Same label rule as setview: one decimal with Hz below 1000, otherwise kHz with two
            // decimals.
            double tmp = Channel.getInstance().EQdatas[i].freq;
            if (tmp < 1000) {
                horizonEQButtons[0][i].setText(String.format("%.1f",
                                                             tmp) + "Hz");
            } else {
                horizonEQButtons[0][i].setText(String.format("%.2f",
                                                             tmp / 1000) + "KHz");
            }
            horizonEQButtons[1][i].setText(Channel.getInstance().EQdatas[i].qfactor + "");
            horizonEQButtons[2][i].setText(Channel.getInstance().EQdatas[i].gain + "dB");
        }


    }
}
