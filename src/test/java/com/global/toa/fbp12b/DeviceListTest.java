package com.global.toa.fbp12b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.global.toa.fbp12b.utils.DataStatic;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The device list: scan, connect and disconnect with a tap on a row, rename with a long press, and
 * a rescan while connected.
 */
public class DeviceListTest extends AppHarness {

	private View scanToRow() throws Exception {
		startDevice();
		click(view(R.id.bt_detectIp));
		ListView list = view(R.id.lv_ips);
		waitFor("the named device row", () -> "The unrelated devices has been filtered!".equals(ShadowToast.getTextOfLatestToast())
				&& list.getChildCount() == 1 && "1".equals(text(view(R.id.lbnum)))
				&& "FB-P12B".equals(text(list.getChildAt(0).findViewById(R.id.left_tv_device_value))));
		return list.getChildAt(0).findViewById(R.id.ll_ip);
	}

	/** A press held for the given time, then released. */
	private void press(View target, long holdMillis) {
		touch(target, MotionEvent.ACTION_DOWN, 5, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		touch(target, MotionEvent.ACTION_UP, 5, 5);
	}

	private int titleColor() {
		return ((ColorDrawable) view(R.id.tv_title_connect).getBackground()).getColor();
	}

	@Test
	public void scanListsTheDeviceWithItsAddressAndMac() throws Exception {
		View row = scanToRow();
		assertEquals(DEVICE_ADDRESS, text(row.findViewById(R.id.tv_ip_value)));
		assertEquals("02:00:00:00:00:01", text(row.findViewById(R.id.tv_mac_value)));
	}

	@Test
	public void tapOnRowConnectsAndLoadsTheDeviceState() throws Exception {
		press(scanToRow(), 50);
		waitFor("the recall", () -> DataStatic.IS_CONNECT && "40.0Hz".equals(
				text(inside(R.id.rl_eq1, R.id.eq_btn_freq_value))));
		assertEquals(activity.getResources().getColor(R.color.lime), titleColor());
		assertEquals("20.48KHz", text(view(R.id.middle_btn_hlp_l_freq)));
	}

	@Test
	public void secondTapOnRowDisconnects() throws Exception {
		View row = scanToRow();
		press(row, 50);
		waitFor("the connection", () -> DataStatic.IS_CONNECT);
		press(row, 50);
		waitFor("the red title", () -> titleColor() == Color.RED);
		assertFalse(DataStatic.IS_CONNECT);
		assertFalse(DataStatic.isSelect[0]);
	}

	@Test
	public void longPressOnRowRenamesTheDevice() throws Exception {
		View row = scanToRow();
		press(row, 50);
		waitFor("the connection", () -> DataStatic.IS_CONNECT);
		press(row, ViewConfiguration.getLongPressTimeout() + 100);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.et_lock)).setText("STAGE LEFT");
		click(rename.findViewById(R.id.st_sure));
		waitFor("the new name", () -> "STAGE LEFT".equals(device.name()) && text(((ListView) view(R.id.lv_ips))
				.getChildAt(0).findViewById(R.id.left_tv_device_value)).startsWith("STAGE LEFT"));
	}

	@Test
	public void scanWhileConnectedAsksBeforeScanningAgain() throws Exception {
		connect();
		click(view(R.id.bt_detectIp));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		click(ask.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1));
		assertFalse(ask.isShowing());
		assertEquals(View.VISIBLE, view(R.id.loading_progress).getVisibility());
		assertFalse(DataStatic.IS_CONNECT);
		waitFor("the new list", () -> "The unrelated devices has been filtered!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
