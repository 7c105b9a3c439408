/*
 * Drives the mute button and the channel level meter in the activity's top-right area. The
 * constructor finds both views, attaches the mute listener, then setview zeroes the meter and
 * paints the mute button from the Channel singleton. Offline, mute flips Channel.Mute locally and
 * asks MainActivity.updateHandler to refresh with message 11. Connected, it only queues the
 * opposite mute command. setMeterView passes new levels to the meter.
 */
package com.global.toa.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.view.CMeter;

public class RightTopRightView {

    private Context context;
    private Activity activity;
    private Button btn_mute;
    private CMeter chMeter;


    public RightTopRightView(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
        // findview must run first, since setview uses the meter and button it assigns.
        findview();
        setview();

    }

    private void findview() {
        chMeter = (CMeter) activity.findViewById(R.id.chMeter);
        btn_mute = (Button) activity.findViewById(R.id.btn_mute);
        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DataStatic.IS_CONNECT) {
                    Channel.getInstance().Mute = !Channel.getInstance().Mute;
                    if (Channel.getInstance().Mute) {
                        btn_mute.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    } else {
                        btn_mute.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    MainActivity.updateHandler.sendEmptyMessage(11);
                } else {
                    // Channel.Mute is not changed on this path: Mute true sends Mute(0), and false
                    // sends Mute(1).
                    if (Channel.getInstance().Mute)
                        TcpConn.getInstance().notifySendThread(SendCommand.Mute(0));
                    else
                        TcpConn.getInstance().notifySendThread(SendCommand.Mute(1));
                }
            }
        });
    }

    public void setview() {
        // Each setview call resets the meter to 0 until setMeterView supplies a level.
        chMeter.setmValue(0);
        if (Channel.getInstance().Mute) {
            btn_mute.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        } else {
            btn_mute.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
    }

    public void setMeterView(int value) {
        // The value is passed on unchanged, with no range check here.
        chMeter.setmValue(value);
    }

}
