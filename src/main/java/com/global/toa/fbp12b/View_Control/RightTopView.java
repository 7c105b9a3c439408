/*
 * Looks up the top gain bar, the FFT view and the gain label, then redraws them from the Channel
 * singleton's gain. setview() invalidates both views and writes the gain as text, while
 * setview(boolean) pushes the gain value into the bar itself.
 */
package com.global.toa.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.controls.ScaleTextView;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.view.FFTView;
import com.global.toa.fbp12b.view.GainVolumnbar;

public class RightTopView {
    private Context context;
    private Activity activity;
    private GainVolumnbar Top_GainBar;
    private FFTView fftView;
    private ScaleTextView tv_top_gain_value_show;

    /**
     * Leaves all views null, so either setview on such an instance would fail.
     */
    public RightTopView() {
    }

    public RightTopView(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
        findview();
        setview();
    }

    private void findview() {
        Top_GainBar = (GainVolumnbar) activity.findViewById(R.id.Top_GainBar);
        fftView = (FFTView) activity.findViewById(R.id.FFTView);
        tv_top_gain_value_show = (ScaleTextView) activity.findViewById(R.id.tv_top_gain_value_show);
    }

    public void setview() {
        Top_GainBar.invalidate();
        fftView.invalidate();
        // A gain of exactly -70.0 is shown as "OFF"; any other value prints in its string form
        // followed by "dB".
        if (Channel.getInstance().Gain == -70.0) {
            tv_top_gain_value_show.setText("OFF");
        } else {
            tv_top_gain_value_show.setText(Channel.getInstance().Gain + "dB");
        }

    }

    public void setview(boolean isRecall) {
        Top_GainBar.setGain(Channel.getInstance().Gain);
    }
}
