/*
 * Binds the channel meter and mute button of the upper-right area to the shared Channel singleton.
 * The constructor looks up both views, then setview() zeroes the meter and draws the mute image
 * from Channel.Mute. Offline, a mute click flips Channel.Mute, repaints and posts message 11 to
 * MainActivity.updateHandler; online it only queues SendCommand.Mute(0) when muted or Mute(1) when
 * not, leaving the flag and image unchanged here.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.view.CMeter;

public class RightTopRightView {
    private Context context;
    private Activity activity;
    private CMeter chMeter;
    private Button btn_mute;

    public RightTopRightView(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;

        // findview() must run before setview(), which reads both fields.
        findview();
        setview();
    }

    private void findview() {

        chMeter = (CMeter) activity.findViewById(R.id.chMeter);
        btn_mute = (Button) activity.findViewById(R.id.btn_mute);
        btn_mute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DataStatic.IS_CONNECT) {
                    Channel.getInstance().Mute = !Channel.getInstance().Mute;
                    if (Channel.getInstance().Mute) {
                        btn_mute.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    }else {
                        btn_mute.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    MainActivity.updateHandler.sendEmptyMessage(11);
                }else {
                    if (Channel.getInstance().Mute) {
                        TcpConn.getInstance().notifySendThread(SendCommand.Mute(0));
                    }else {
                        TcpConn.getInstance().notifySendThread(SendCommand.Mute(1));
                    }
                }
            }
        });
    }

    /**
     * Can also be called later to resync: eqoff marks Mute true and eqon marks it false, matching
     * the click handler.
     */
    public void setview() {
        chMeter.setmValue(0);
        if (Channel.getInstance().Mute) {
            btn_mute.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        }else {
            btn_mute.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
    }

    /**
     * Passes the value straight to the meter with no scaling or clamping here; setview() resets it
     * to 0.
     */
    public void setMeterView(int maxVolume){
        chMeter.setmValue(maxVolume);
    }
}
