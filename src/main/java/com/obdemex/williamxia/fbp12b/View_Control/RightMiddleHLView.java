/*
 * Binds the middle-right panel's crossover and delay controls to the shared Channel model. There
 * are two frequency buttons and two filter-type buttons for EQdatas slots 8 and 9, plus a delay
 * value button and a delay unit button. The constructor runs findview to look up every widget and
 * wire its listener, then setview to fill texts, list selections and clickable flags from Channel.
 * Each button click opens its own slider bar or list and closes the other five, so at most one
 * panel is open after it. Edits either change Channel and post a message to
 * MainActivity.updateHandler, or, when DataStatic.IS_CONNECT is set, only queue a SendCommand on
 * TcpConn.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.adapter.ListDelayAdapter;
import com.obdemex.williamxia.fbp12b.adapter.ListHLpAdapter;
import com.obdemex.williamxia.fbp12b.controls.ScaleButton;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.view.Volumnbar;

/**
 * Registers itself in findview as the EQParamsChangeListener of the three slider bars. Only the
 * HLP and delay callbacks act; the freq, gain and Q callbacks are empty.
 */
public class RightMiddleHLView implements Volumnbar.EQParamsChangeListener {

    /**
     * Each button also serves as a label: setview writes the current value into its text. Its
     * background is R.mipmap.button while its panel is closed and R.drawable.eqoff while its panel
     * is open.
     */
    private ScaleButton middle_btn_hlp_l_freq,middle_btn_hlp_l_type_filter,middle_btn_hlp_h_freq,
            middle_btn_hlp_h_type_filter,middle_btn_delay_num,middle_btn_delay_unit;
    /**
     * activity is used only for findViewById. context supplies the drawables and is handed to the
     * adapters.
     */
    private Activity activity;
    /**
     * These adapters are built over the static DataStatic selection arrays; setview moves their
     * selection to Channel's filter and unit indexes.
     */
    private ListHLpAdapter hpAdapter;
    private ListHLpAdapter lpAdapter;
    private ListDelayAdapter delayAdapter;
    /**
     * Drop-down lists for the two filter types and the delay unit. They are toggled by their
     * buttons and always start hidden after setview.
     */
    private ListView  middle_listview_h_filter,middle_listview_l_filter,delay_listview;
    /**
     * Slider bars for the h frequency, l frequency and delay. findview tags them 8, 9 and 10; 8
     * and 9 match the EQdatas slots that the h and l buttons read.
     */
    private Volumnbar hide_item_h,hide_item_l,hide_item_delay;
    private Context context;
    /**
     * Leaves every field null. Every other method dereferences these fields, so only an instance
     * built with the two-argument constructor can use them.
     */
    public RightMiddleHLView(){

    }

    /**
     * findview must run before setview, because setview writes into the widgets and adapters that
     * findview assigns.
     */
    public RightMiddleHLView(Context mcontext,Activity mactivity ){
        activity=mactivity;
        context=mcontext;
        findview();
        setview();
    }

    /**
     * Some click handlers here read fields such as middle_btn_delay_num that are assigned further
     * down. This works because handlers run only on later clicks, after this method has finished.
     */
    private void findview(){

        hide_item_h=(Volumnbar)activity.findViewById(R.id.hide_item_h);
        hide_item_h.setOnEQParamsChangeListener(this);
        // Each bar gets a distinct position (8, 9, 10), so the three bars sharing this one
        // listener stay told apart.
        hide_item_h.setControlWhichPos(8);
        hide_item_l=(Volumnbar)activity.findViewById(R.id.hide_item_l);
        hide_item_l.setOnEQParamsChangeListener(this);
        hide_item_l.setControlWhichPos(9);
        hide_item_delay=(Volumnbar)activity.findViewById(R.id.hide_item_d);
        hide_item_delay.setOnEQParamsChangeListener(this);
        hide_item_delay.setControlWhichPos(10);

        middle_btn_hlp_h_freq=(ScaleButton)activity.findViewById(R.id.middle_btn_hlp_h_freq);
        middle_btn_hlp_h_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every other panel and resets its button to R.mipmap.button before
                // toggling its own bar. The same close-then-toggle pattern repeats in the other
                // five button handlers.
                MainActivity.updateHandler.sendEmptyMessage(7);
                hide_item_delay.setVisibility(View.INVISIBLE);
                middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                delay_listview.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));

                middle_listview_h_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                middle_listview_l_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                // isShown is true only when the bar and all its ancestors are visible. A bar under
                // a hidden parent therefore takes the else branch and is set visible.
                if(hide_item_h.isShown()){
                    middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    hide_item_h.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    hide_item_h.setVisibility(View.VISIBLE);
                    // Positions the bar at the stored EQdatas[8] frequency, converted by
                    // Final.getFreqID, so it opens at the model's value.
                    hide_item_h.setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[8].freq));
                }

            }
        });
        middle_btn_hlp_l_freq=(ScaleButton)activity.findViewById(R.id.middle_btn_hlp_l_freq);
        middle_btn_hlp_l_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.updateHandler.sendEmptyMessage(7);
                hide_item_delay.setVisibility(View.INVISIBLE);
                middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                delay_listview.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));

                middle_listview_h_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                middle_listview_l_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                if(hide_item_l.isShown()){
                    middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    hide_item_l.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    hide_item_l.setVisibility(View.VISIBLE);
                    // Same positioning as the h bar, read from slot 9.
                    hide_item_l.setCurHeightFromChannel(Final.getFreqID(Channel.getInstance().EQdatas[9].freq));
                }
            }
        });

        middle_listview_h_filter=(ListView)activity.findViewById(R.id.middle_listview_h_filter);
        middle_listview_l_filter=(ListView)activity.findViewById(R.id.middle_listview_l_filter);
        delay_listview=(ListView) activity.findViewById(R.id.delay_listview);

        middle_btn_hlp_h_type_filter=(ScaleButton)activity.findViewById(R.id.middle_btn_hlp_h_type_filter);
        // Marks the first entry of each shared selection array before the adapters are built over
        // those arrays. setview then moves each selection to Channel's actual index.
        DataStatic.isSelectHp[0]=true;
        DataStatic.isSelectLp[0]=true;
        DataStatic.isSelectUnit[0]=true;
        hpAdapter=new ListHLpAdapter(context,DataStatic.isSelectHp);
        lpAdapter=new ListHLpAdapter(context,DataStatic.isSelectLp);
        delayAdapter=new ListDelayAdapter(context,DataStatic.isSelectUnit);
        middle_listview_h_filter.setAdapter(hpAdapter);
        // Closes both frequency bars first. Offline, the tapped position becomes slot 8's filter,
        // the slot is recomputed, the list closes and message 1 goes to updateHandler. Online,
        // only SendCommand.HLP(8, position) is queued; the list stays open and Channel is
        // untouched.
        middle_listview_h_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                if(!DataStatic.IS_CONNECT) {

                    Channel.getInstance().EQdatas[8].setFilter(position);
                    Channel.getInstance().caculate(8);
                    middle_listview_h_filter.setVisibility(View.INVISIBLE);
                    middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    MainActivity.updateHandler.sendEmptyMessage(1);

                }else {
                    TcpConn.getInstance().notifySendThread(SendCommand.HLP(8, position));
                }
            }
        });

        middle_listview_l_filter.setAdapter(lpAdapter);
        // Same flow as the h filter list, applied to slot 9 and SendCommand.HLP(9, position).
        middle_listview_l_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                if(!DataStatic.IS_CONNECT) {
                    Channel.getInstance().EQdatas[9].setFilter(position);
                    Channel.getInstance().caculate(9);
                    middle_listview_l_filter.setVisibility(View.INVISIBLE);
                    middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    MainActivity.updateHandler.sendEmptyMessage(1);

                }else {
                    TcpConn.getInstance().notifySendThread(SendCommand.HLP(9, position));
                }
            }
        });

        delay_listview.setAdapter(delayAdapter);
        // Unlike the filter lists, the unit choice is written to Channel.Delay_unit in both modes
        // and no command is sent. The position indexes DataStatic.DELAY_UNIT and picks the branch
        // of setview's delay text switch.
        delay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel.getInstance().Delay_unit=position;
                delay_listview.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
                MainActivity.updateHandler.sendEmptyMessage(1);
            }
        });

        middle_btn_hlp_h_type_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 7 is posted before the panels change, as in every button handler except
                // the l type button, which posts it after closing the bars.
                MainActivity.updateHandler.sendEmptyMessage(7);

                middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_delay.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
                delay_listview.setVisibility(View.INVISIBLE);

                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                middle_listview_l_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                // A visible list is closed, otherwise opened; the button background follows, so
                // the same button both opens and closes it.
                if(middle_listview_h_filter.isShown()){
                    middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    middle_listview_h_filter.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    middle_listview_h_filter.setVisibility(View.VISIBLE);
                }

            }
        });


        middle_btn_hlp_l_type_filter=(ScaleButton)activity.findViewById(R.id.middle_btn_hlp_l_type_filter);
        middle_btn_hlp_l_type_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_delay.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
                delay_listview.setVisibility(View.INVISIBLE);

                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                // Posted here after the bars are hidden rather than first, as the other handlers
                // do.
                MainActivity.updateHandler.sendEmptyMessage(7);


                middle_listview_h_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                if(middle_listview_l_filter.isShown()){
                    middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    middle_listview_l_filter.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    middle_listview_l_filter.setVisibility(View.VISIBLE);
                }

            }
        });


        middle_btn_delay_unit=(ScaleButton)activity.findViewById(R.id.middle_btn_delay_unit);
        middle_btn_delay_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.updateHandler.sendEmptyMessage(7);

                middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_delay.setVisibility(View.INVISIBLE);

                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                middle_listview_l_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                middle_listview_h_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                // Toggles the unit list the same way the filter type buttons toggle theirs.
                if(delay_listview.isShown()){
                    middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    delay_listview.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    delay_listview.setVisibility(View.VISIBLE);
                }
            }
        });


        middle_btn_delay_num=(ScaleButton)activity.findViewById(R.id.middle_btn_delay_num);
        middle_btn_delay_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.updateHandler.sendEmptyMessage(7);

                middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_l.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
                hide_item_h.setVisibility(View.INVISIBLE);

                middle_listview_l_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
                middle_listview_h_filter.setVisibility(View.INVISIBLE);
                middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));

                delay_listview.setVisibility(View.INVISIBLE);
                middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
                if(hide_item_delay.isShown()){
                    middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
                    hide_item_delay.setVisibility(View.INVISIBLE);
                }else {
                    middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    hide_item_delay.setVisibility(View.VISIBLE);
                    // The delay bar takes Delay_num unconverted, unlike the frequency bars, which
                    // go through Final.getFreqID.
                    hide_item_delay.setCurHeightFromChannel(Channel.getInstance().Delay_num);
                }
            }
        });
    }
    /**
     * Refreshes every text, list selection and clickable flag from Channel. It then closes all six
     * panels and resets all six button backgrounds. Because it is public and also runs from the
     * constructor, it can be called again whenever Channel holds new values.
     */
    public  void setview(){
        double highFreq = Channel.getInstance().EQdatas[8].freq;
        double lowFreq = Channel.getInstance().EQdatas[9].freq;


        // Values under 1000 show one decimal in Hz, and larger values show two decimals in KHz.
        // For example, 850 gives "850.0Hz" and 12500 gives "12.50KHz".
        if (highFreq < 1000) {
            middle_btn_hlp_h_freq.setText(String.format("%.1f", highFreq) + "Hz");
        } else {
            middle_btn_hlp_h_freq.setText(String.format("%.2f", highFreq / 1000) + "KHz");
        }

        if (lowFreq < 1000) {
            middle_btn_hlp_l_freq.setText(String.format("%.1f", lowFreq) + "Hz");
        } else {
            middle_btn_hlp_l_freq.setText(String.format("%.2f", lowFreq / 1000) + "KHz");
        }


        // Take Delay_num 10. Unit 0 gives "10ms". Unit 1 gives 10*340/1000 = "3.40m". Unit 2 gives
        // 3.40*3.2808 = 11.15472, shown as "11.15ft". Any other unit value leaves the text
        // unchanged.
        switch (Channel.getInstance().Delay_unit){
            case 0:
                middle_btn_delay_num.setText(Channel.getInstance().Delay_num+"ms");
                break;
            case 1:
                middle_btn_delay_num.setText(String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340f / 1000f)+"m");
                break;
            case 2:
                middle_btn_delay_num.setText(String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340f / 1000f * 3.2808f)+"ft");
                break;
        }


        // filter and Delay_unit are used directly as array indexes, so they must lie within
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

        // A frequency button takes clicks only when allbypass is off and its slot's filter index
        // is not 0. The type buttons depend on allbypass alone. For example, filter 0 with
        // allbypass false leaves the type button clickable but not the frequency button.
        middle_btn_hlp_h_freq.setClickable(Channel.getInstance().allbypass==false&&Channel.getInstance().EQdatas[8].filter!=0);
        middle_btn_hlp_h_type_filter.setClickable(!Channel.getInstance().allbypass);
        middle_btn_hlp_l_freq.setClickable(Channel.getInstance().allbypass==false&&Channel.getInstance().EQdatas[9].filter!=0);
        middle_btn_hlp_l_type_filter.setClickable(!Channel.getInstance().allbypass);

        // Closing every panel here matches the button backgrounds, which are all reset below.
        middle_listview_h_filter.setVisibility(View.INVISIBLE);
        middle_listview_l_filter.setVisibility(View.INVISIBLE);
        middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
        middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));

        middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));
        delay_listview.setVisibility(View.INVISIBLE);

        middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
        hide_item_l.setVisibility(View.INVISIBLE);

        middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
        hide_item_h.setVisibility(View.INVISIBLE);

        middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
        hide_item_delay.setVisibility(View.INVISIBLE);
    }

    /**
     * The frequency, gain and Q callbacks are not used by this panel and do nothing.
     */
    @Override
    public void onFreqValues(int freq, int which) {

    }

    @Override
    public void onGainValues(int gain, int which) {

    }

    @Override
    public void onQfactorValues(int Qf, int which) {

    }


    /**
     * hlp indexes Final.FreqTable and which selects the EQdatas slot. Offline, the looked-up
     * frequency is stored and the slot recomputed, then message 13 carries the slot in arg1.
     * Online, Channel is left as is and SendCommand.HLP receives the frequency value, whereas the
     * filter lists pass a list position to the same call.
     */
    @Override
    public void onHLPValues(int hlp, int which) {
       if(!DataStatic.IS_CONNECT){
           Channel.getInstance().EQdatas[which].freq= Final.FreqTable[hlp];
           Channel.getInstance().caculate(which);


           Message message=new Message();
           message.what=13;
           message.arg1=which;
           MainActivity.updateHandler.sendMessage(message);
       }else {
           TcpConn.getInstance().notifySendThread(SendCommand.HLP(which, Final.FreqTable[hlp]));
       }
    }

    /**
     * Offline, delay is stored as Delay_num unchanged and message 13 is posted with no arg1 set.
     * Online, only SendCommand.Delay(delay) is queued and Delay_num keeps its old value.
     */
    @Override
    public void onDelayValues(int delay) {
     if(!DataStatic.IS_CONNECT){
         Channel.getInstance().Delay_num=delay;
         MainActivity.updateHandler.sendEmptyMessage(13);

     }else {
         TcpConn.getInstance().notifySendThread(SendCommand.Delay(delay));
     }
    }

    /**
     * Repeats setview's text, selection and clickable refresh and closes the three lists,
     * resetting their buttons. It leaves the delay unit button text, the three slider bars and
     * their buttons as they are.
     */
    public void setviewFromFFT(int mode){
       double highFreq = Channel.getInstance().EQdatas[8].freq;
       double lowFreq = Channel.getInstance().EQdatas[9].freq;


       if (highFreq < 1000) {
           middle_btn_hlp_h_freq.setText(String.format("%.1f", highFreq) + "Hz");
       } else {
           middle_btn_hlp_h_freq.setText(String.format("%.2f", highFreq / 1000) + "KHz");
       }

       if (lowFreq < 1000) {
           middle_btn_hlp_l_freq.setText(String.format("%.1f", lowFreq) + "Hz");
       } else {
           middle_btn_hlp_l_freq.setText(String.format("%.2f", lowFreq / 1000) + "KHz");
       }


       switch (Channel.getInstance().Delay_unit){
           case 0:
               middle_btn_delay_num.setText(Channel.getInstance().Delay_num+"ms");
               break;
           case 1:
               middle_btn_delay_num.setText(String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340f / 1000f)+"m");
               break;
           case 2:
               middle_btn_delay_num.setText(String.format("%.2f", Channel.getInstance().Delay_num * 1.0f * 340f / 1000f * 3.2808f)+"ft");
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

       middle_btn_hlp_h_freq.setClickable(Channel.getInstance().allbypass==false&&Channel.getInstance().EQdatas[8].filter!=0);
       middle_btn_hlp_h_type_filter.setClickable(!Channel.getInstance().allbypass);
       middle_btn_hlp_l_freq.setClickable(Channel.getInstance().allbypass==false&&Channel.getInstance().EQdatas[9].filter!=0);
       middle_btn_hlp_l_type_filter.setClickable(!Channel.getInstance().allbypass);


       middle_listview_h_filter.setVisibility(View.INVISIBLE);
       middle_listview_l_filter.setVisibility(View.INVISIBLE);
       delay_listview.setVisibility(View.INVISIBLE);
       middle_btn_hlp_h_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));
       middle_btn_hlp_l_type_filter.setBackground(context.getResources().getDrawable(R.mipmap.button));

       middle_btn_delay_unit.setBackground(context.getResources().getDrawable(R.mipmap.button));


    }


    /**
     * Closes only the three slider bars and resets their buttons, the counterpart to the list
     * closing in setviewFromFFT(int).
     */
    public void setviewFromFFT(){
        middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
        middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.mipmap.button));
        middle_btn_delay_num.setBackground(context.getResources().getDrawable(R.mipmap.button));
        hide_item_h.setVisibility(View.INVISIBLE);
        hide_item_l.setVisibility(View.INVISIBLE);
        hide_item_delay.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns at once for any slot other than 8 or 9. For those, it hides the slot's bar but gives
     * its button the eqoff background. A later click on that button still opens the bar, because
     * the toggle checks the bar's visibility, not the background.
     */
    public void setviewFromFFT(boolean ishpORlp,int Whichone){
        if(Whichone!=8&&Whichone!=9){
            return;
        }
        if(Whichone==8){
            middle_btn_hlp_h_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
            hide_item_h.setVisibility(View.INVISIBLE);
        }
        if(Whichone==9){
            middle_btn_hlp_l_freq.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
            hide_item_l.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Moves the delay bar to Delay_num without changing its visibility or the delay button's text.
     */
    public void setdelaybar(){
        hide_item_delay.setCurHeightFromChannel(Channel.getInstance().Delay_num);
    }
}
