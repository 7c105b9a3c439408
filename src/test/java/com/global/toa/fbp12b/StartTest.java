/*
 * Checks that the main screen, after a pause, shows each listed panel at nonzero size and has
 * hidden its loading overlay, then saves a screenshot.
 */
package com.global.toa.fbp12b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/**
 * The start: the main screen opens with every panel showing, and its picture is written to target/.
 */
public class StartTest extends AppHarness {

	@Test
	public void mainScreenShowsEveryPanel() throws Exception {
		// Gives startup two seconds before the layout is checked.
		Thread.sleep(2000);
		idle();
		int[] panels = {R.id.tv_title_connect, R.id.bt_detectIp, R.id.lv_ips, R.id.Top_GainBar, R.id.chMeter,
				R.id.btn_mute, R.id.FFTView, R.id.rl_eq1, R.id.rl_eq8, R.id.middle_btn_hlp_h_freq,
				R.id.middle_btn_delay_unit, R.id.btn_invert, R.id.bt_save, R.id.btn_lock};
		for (int id : panels) {
			View panel = view(id);
			// The resource entry name is the failure message, so a failure names the panel that is
			// hidden or zero-sized.
			assertTrue(activity.getResources().getResourceEntryName(id),
					panel.isShown() && panel.getWidth() > 0 && panel.getHeight() > 0);
		}
		assertEquals(View.GONE, view(R.id.root_loading).getVisibility());
		screenshot("start");
	}
}
