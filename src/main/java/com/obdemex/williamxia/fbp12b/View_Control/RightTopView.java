/*
 * Holds the top gain bar, FFT view and gain label and refreshes them from
 * Channel.getInstance().Gain. setview() repaints both custom views and rewrites the label, while
 * setview(boolean) only pushes the gain into the bar.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.controls.ScaleTextView;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.view.FFTView;
import com.obdemex.williamxia.fbp12b.view.GainVolumnbar;

public class RightTopView {
    private Context context;
    private Activity activity;
    private GainVolumnbar Top_GainBar;
    private FFTView fftView;
    private ScaleTextView tv_top_gain_value_show;

    /**
     * Leaves the view fields null, so neither setview overload may be called on an instance built
     * this way.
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
        // Only a gain of exactly -70.0 shows "OFF"; any other value is shown as the number
        // followed by "dB".
        if (Channel.getInstance().Gain == -70.0) {
            tv_top_gain_value_show.setText("OFF");
        }else {
            tv_top_gain_value_show.setText(Channel.getInstance().Gain+"dB");
        }
    }

    /**
     * The argument is ignored, and the label text is left as it was.
     */
    public void setview(boolean fromParam) {
        Top_GainBar.setGain(Channel.getInstance().Gain);
    }

}
