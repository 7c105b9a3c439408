/*
 * Drives each panel control of the connected app and checks both ends of every edit: the byte the
 * device object records at a register offset (GAIN, MUTE, BANDS + n and so on) and the text or
 * Channel state the app shows once the device has answered. connect() runs before every test, so
 * no control is tested offline here. The checks sit inside waitFor because the device's reply
 * arrives asynchronously, and both sides are polled together. Band registers are read as six-byte
 * groups from BANDS: band 2's type is at BANDS + 6 and band 3's sixth byte is at BANDS + 12 + 5.
 */
package com.global.toa.fbp12b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DeviceStandIn.ALL_BYPASS;
import static standin.DeviceStandIn.BANDS;
import static standin.DeviceStandIn.DELAY;
import static standin.DeviceStandIn.GAIN;
import static standin.DeviceStandIn.HIGH_PASS;
import static standin.DeviceStandIn.INVERT;
import static standin.DeviceStandIn.MUTE;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.view.CMeter;
import com.global.toa.fbp12b.view.FFTView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every control while connected: the edit goes to the device, and the panels show what the device
 * sends back.
 */
public class ControlTest extends AppHarness {

	@Before
	public void connectToDevice() throws Exception {
		connect();
	}

	@Test
	public void masterGainBar() throws Exception {
		// Dragging to the top of the master gain bar picks the highest index, 141, which is the
		// last of the 142 FFTGain entries listed in ModelTest.
		dragToTop(view(R.id.Top_GainBar));
		waitFor("gain index 141", () -> device.get(GAIN) == (byte) 141
				&& "10.0dB".equals(text(view(R.id.tv_top_gain_value_show))));
	}

	@Test
	public void mute() throws Exception {
		click(view(R.id.btn_mute));
		waitFor("mute", () -> device.get(MUTE) == 1 && Channel.getInstance().Mute);
	}

	@Test
	public void meterFollowsTheDeviceLevel() throws Exception {
		// The meter only rises above zero once level data from the device has reached the view.
		CMeter meter = view(R.id.chMeter);
		waitFor("a meter level", () -> meter.mValue > 0);
	}

	@Test
	public void dragAPointOnThePlot() throws Exception {
		FFTView plot = view(R.id.FFTView);
		Channel.EQParam band = Channel.getInstance().EQdatas[0];
		// The touch has to land on band 1's drawn point to grab it. x comes from the band
		// frequency and y from band gain plus master gain, shifted by the view's private moveTop
		// offset, which is read reflectively.
		float x = (float) plot.getXFromFreq(band.freq);
		float y = (float) plot.GetY_From_Gain(band.gain + Channel.getInstance().Gain) + field(plot, "moveTop", Number.class).floatValue();
		touch(plot, MotionEvent.ACTION_DOWN, x, y);
		// Moving to (width - 1, 0) drags the point to the top-right corner, the highest frequency
		// and the highest gain.
		touch(plot, MotionEvent.ACTION_MOVE, plot.getWidth() - 1, 0);
		touch(plot, MotionEvent.ACTION_UP, plot.getWidth() - 1, 0);
		// Band 1's two frequency bytes become 3 and 0 and its gain byte becomes 0, the same values
		// the frequency and gain bars send at their top in bandFrequencyQAndGainBars.
		waitFor("band 1 at the top right", () -> device.get(BANDS + 1) == 3 && device.get(BANDS + 2) == 0
				&& device.get(BANDS + 4) == 0 && "20.48KHz".equals(text(inside(R.id.rl_eq1, R.id.eq_btn_freq_value))));
		assertEquals(18.0, Channel.getInstance().EQdatas[0].gain, 0);
	}

	@Test
	public void bandBypass() throws Exception {
		click(inside(R.id.rl_eq3, R.id.eq_btn_bypass));
		// Offset 12 + 5 is the sixth byte of the third band's group. Bypassing a band also makes
		// its frequency button unclickable.
		waitFor("band 3 bypassed", () -> device.get(BANDS + 12 + 5) == 1
				&& !inside(R.id.rl_eq3, R.id.eq_btn_freq_value).isClickable());
		assertTrue(Channel.getInstance().EQdatas[2].bypass);
	}

	@Test
	public void bandFilterType() throws Exception {
		click(inside(R.id.rl_eq2, R.id.eq_btn_filter));
		waitFor("band 2 low shelf", () -> device.get(BANDS + 6) == 2 && Channel.getInstance().EQdatas[1].type == 2);
	}

	@Test
	public void bandFrequencyQAndGainBars() throws Exception {
		// The three arrays run in parallel by i: the button and its bar, the text expected at the
		// top, and the register offset with its expected byte.
		int[][] bars = {{R.id.eq_btn_freq_value, R.id.hide_item_freq}, {R.id.eq_btn_qfactor_value, R.id.hide_item_q},
				{R.id.eq_btn_gain_value, R.id.hide_item_gain}};
		String[] shown = {"20.48KHz", "10.5", "18.0dB"};
		int[][] sent = {{BANDS + 1, 3}, {BANDS + 3, 100}, {BANDS + 4, 0}};
		for (int i = 0; i < 3; i++) {
			View button = inside(R.id.rl_eq1, bars[i][0]);
			click(button);
			// Each button opens its bar in the separate rl_eq1_hide_item row. The bar must be
			// visible before it is dragged.
			View bar = inside(R.id.rl_eq1_hide_item, bars[i][1]);
			assertTrue(bar.isShown());
			dragToTop(bar);
			// The lambda needs an effectively final copy of the loop index.
			final int k = i;
			waitFor(shown[i], () -> device.get(sent[k][0]) == sent[k][1] && shown[k].equals(text(button)));
		}
	}

	private void chooseHighPassType(int position) throws Exception {
		click(view(R.id.middle_btn_hlp_h_type_filter));
		ListView types = view(R.id.middle_listview_h_filter);
		assertTrue(types.isShown());
		// Item clicks are zero-based. The device receives position + 3, so position 4 sends 7, and
		// the button shows HLP_FILTER_TYPES[position].
		types.performItemClick(null, position, position);
		// Runs queued main-looper work so the click reaches the app before polling starts.
		idle();
		waitFor("the high-pass type", () -> device.get(HIGH_PASS) == position + 3
				&& DataStatic.HLP_FILTER_TYPES[position].equals(text(view(R.id.middle_btn_hlp_h_type_filter))));
	}

	@Test
	public void highPassType() throws Exception {
		chooseHighPassType(4);
		// EQdatas[8] holds the high-pass filter, and its filter field takes the list position
		// directly.
		assertEquals(4, Channel.getInstance().EQdatas[8].filter);
	}

	@Test
	public void highPassFrequency() throws Exception {
		chooseHighPassType(1);
		click(view(R.id.middle_btn_hlp_h_freq));
		dragToTop(view(R.id.hide_item_h));
		// The high-pass bar at its top sends the frequency bytes 3 and 0 and shows 20.48KHz,
		// matching the band frequency bar.
		waitFor("the high-pass at the top", () -> device.get(HIGH_PASS + 1) == 3 && device.get(HIGH_PASS + 2) == 0
				&& "20.48KHz".equals(text(view(R.id.middle_btn_hlp_h_freq))));
	}

	@Test
	public void delayBar() throws Exception {
		click(view(R.id.middle_btn_delay_num));
		dragToTop(view(R.id.hide_item_d));
		// DELAY is masked with 0xFF because 170 is outside the signed byte range, and the byte
		// reads back as -86.
		waitFor("170 ms", () -> (device.get(DELAY) & 0xFF) == 170 && "170ms".equals(text(view(R.id.middle_btn_delay_num))));
	}

	@Test
	public void allBypass() throws Exception {
		click(view(R.id.btn_all_bypass));
		// All-bypass also disables band 1's gain button.
		waitFor("all bypassed", () -> device.get(ALL_BYPASS) == 1 && Channel.getInstance().allbypass
				&& !inside(R.id.rl_eq1, R.id.eq_btn_gain_value).isClickable());
	}

	@Test
	public void invert() throws Exception {
		click(view(R.id.btn_invert));
		waitFor("inverted", () -> device.get(INVERT) == 1 && Channel.getInstance().Invert);
	}

	@Test
	public void flatEq() throws Exception {
		// Band 1 is first moved to type 2 so that the flat reset has a visible change to undo.
		click(inside(R.id.rl_eq1, R.id.eq_btn_filter));
		waitFor("band 1 low shelf", () -> Channel.getInstance().EQdatas[0].type == 2);
		click(view(R.id.btn_eq_flat));
		// The flat button asks for confirmation in a dialog, and button1 confirms it.
		click(ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1));
		// lock_layout covers the screen while the reset is in progress and turns INVISIBLE when it
		// is done. Band 1 then returns to type 1 and 30.5Hz.
		assertEquals(View.VISIBLE, view(R.id.lock_layout).getVisibility());
		waitFor("the flat EQ", () -> device.get(BANDS) == 1 && Channel.getInstance().EQdatas[0].type == 1
				&& view(R.id.lock_layout).getVisibility() == View.INVISIBLE
				&& "30.5Hz".equals(text(inside(R.id.rl_eq1, R.id.eq_btn_freq_value))));
	}

	@Test
	public void saveToADeviceSlot() throws Exception {
		click(view(R.id.bt_save));
		Dialog save = ShadowDialog.getLatestDialog();
		click(save.findViewById(R.id.btn_to_savedevice));
		ListView slots = save.findViewById(R.id.device_save_lv);
		// The slot list is zero-based and presets are one-based, so position 2 stores preset 3.
		slots.performItemClick(null, 2, 2);
		click(save.findViewById(R.id.btn_selectpreset_save));
		waitFor("preset 3 stored", () -> device.preset(3) != null);
	}

	@Test
	public void loadALocalPresetIntoTheDevice() throws Exception {
		click(view(R.id.bt_save));
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.edit_save_local)).setText("Hall");
		// The local preset is saved while unmuted, and mute is set afterwards, so loading it must
		// bring both the device and the model back to unmuted.
		click(save.findViewById(R.id.btn_save_selectlocal));
		save.dismiss();
		click(view(R.id.btn_mute));
		waitFor("mute", () -> device.get(MUTE) == 1 && Channel.getInstance().Mute);
		click(view(R.id.bt_load));
		Dialog load = ShadowDialog.getLatestDialog();
		((ListView) load.findViewById(R.id.load_listview)).performItemClick(null, 0, 0);
		click(load.findViewById(R.id.btn_select_load));
		waitFor("the preset in the device", () -> device.get(MUTE) == 0 && !Channel.getInstance().Mute
				&& view(R.id.root_loading).getVisibility() == View.GONE);
	}

	@Test
	public void setAPinLockAndUnlock() throws Exception {
		click(view(R.id.btn_password));
		enterPin("1234");
		// Only the last PIN byte is polled for. The whole PIN is then checked once it has arrived.
		waitFor("the PIN", () -> device.pin()[3] == 4);
		assertArrayEquals(new byte[]{1, 2, 3, 4}, device.pin());
		click(view(R.id.btn_password));
		// A second press on the password button opens a dialog, and button1 confirms it before
		// locking.
		click(ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1));
		click(view(R.id.btn_lock));
		enterPin("1234");
		View lock = view(R.id.lock_layout);
		assertEquals(View.VISIBLE, lock.getVisibility());
		waitFor("the lock", () -> device.locked());
		// Tapping the lock opens a PIN prompt. Backing out of it, or entering the wrong PIN 0000,
		// leaves the lock shown, and only 1234 hides it and unlocks the device.
		click(lock);
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		assertEquals(View.VISIBLE, lock.getVisibility());
		click(lock);
		enterPin("0000");
		assertEquals(View.VISIBLE, lock.getVisibility());
		click(lock);
		enterPin("1234");
		assertEquals(View.INVISIBLE, lock.getVisibility());
		waitFor("the unlock", () -> !device.locked());
		assertFalse(lock.isShown());
	}
}
