/*
 * Tests the device-list screen: scanning, a tap to connect or disconnect, a long press to rename,
 * and a rescan while connected. scanToRow is the usual starting point: it starts the device,
 * scans, and waits for a single named row. press decides between a tap and a long press only by
 * how far it advances the main looper clock between the down and up events. sendThreads finds
 * connection threads by their stack frames, so a test can watch them start and end. The tests read
 * the static DataStatic and IpManager state that the app itself updates.
 */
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

import com.global.toa.fbp12b.adapter.ListIpAdapter;
import com.global.toa.fbp12b.domain.IpManager;
import com.global.toa.fbp12b.utils.DataStatic;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The device list: scan, connect and disconnect with a tap on a row, rename with a long press, and
 * a rescan while connected, also on a screen made again.
 */
public class DeviceListTest extends AppHarness {

	private View scanToRow() throws Exception {
		startDevice();
		click(view(R.id.bt_detectIp));
		ListView list = view(R.id.lv_ips);
		// Waits for the filter toast, a count label of "1", exactly one list child, and the device
		// name in that row.
		waitFor("the named device row", () -> "The unrelated devices has been filtered!".equals(ShadowToast.getTextOfLatestToast())
				&& list.getChildCount() == 1 && "1".equals(text(view(R.id.lbnum)))
				&& "FB-P12B".equals(text(list.getChildAt(0).findViewById(R.id.left_tv_device_value))));
		// ll_ip is the part of the row that handles taps and long presses.
		return list.getChildAt(0).findViewById(R.id.ll_ip);
	}

	/** A press held for the given time, then released. */
	private void press(View target, long holdMillis) {
		touch(target, MotionEvent.ACTION_DOWN, 5, 5);
		// Advancing the paused looper clock lets the long-press callback fire if the hold is
		// longer than ViewConfiguration's long-press timeout. A 50 ms hold stays a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		touch(target, MotionEvent.ACTION_UP, 5, 5);
	}

	/** The threads that wait for commands to send over a device connection. */
	private static Set<Thread> sendThreads() {
		// A thread counts if any frame in its current stack belongs to a class whose name ends in
		// TcpConn$SendThread, the nested sender class.
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> Arrays.stream(thread.getValue())
				.anyMatch(frame -> frame.getClassName().endsWith("TcpConn$SendThread")))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	private int titleColor() {
		// This assumes the title's background is a ColorDrawable; any other drawable fails the
		// cast.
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
		// The recall after connecting puts 40.0Hz on band 1, unlike the 30.5Hz default, so it
		// shows that the device state was loaded. The connected title turns lime.
		waitFor("the recall", () -> DataStatic.IS_CONNECT && "40.0Hz".equals(
				text(inside(R.id.rl_eq1, R.id.eq_btn_freq_value))));
		assertEquals(activity.getResources().getColor(R.color.lime), titleColor());
		assertEquals("20.48KHz", text(view(R.id.middle_btn_hlp_l_freq)));
	}

	@Test
	public void secondTapOnRowDisconnects() throws Exception {
		// The snapshot taken before scanning leaves out send threads still alive from earlier
		// tests.
		Set<Thread> earlier = sendThreads();
		Set<Thread> sender = new HashSet<>();
		View row = scanToRow();
		press(row, 50);
		waitFor("the connection, its send thread and the preset names", () -> {
			// The sender set grows across polls because the send thread may only appear some time
			// after the connection is made.
			sender.addAll(sendThreads());
			sender.removeAll(earlier);
			return DataStatic.IS_CONNECT && !sender.isEmpty() && DataStatic.PresetnameList.get(0).startsWith("PRESET1");
		});
		press(row, 50);
		waitFor("the red title", () -> titleColor() == Color.RED);
		assertFalse(DataStatic.IS_CONNECT);
		// A disconnect turns the title red, clears IS_CONNECT and deselects row 0, and the polling
		// then waits for the send thread to stop.
		assertFalse(DataStatic.isSelect[0]);
		waitFor("the send thread to end", () -> sender.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void scanDropsADeviceThatRefusesTheNameLookup() throws Exception {
		startDevice();
		// Only the ServerSocket entries in the device's private sockets list are closed; the other
		// entries are left open. The device can then still be found by the scan but refuses the
		// TCP name lookup, so the filter drops it and no MAC address is kept.
		for (Object socket : field(device, "sockets", List.class)) {
			if (socket instanceof ServerSocket) ((ServerSocket) socket).close();
		}
		click(view(R.id.bt_detectIp));
		waitFor("the filtered list", () -> "The unrelated devices has been filtered!".equals(ShadowToast.getTextOfLatestToast())
				&& "0".equals(text(view(R.id.lbnum))));
		assertTrue(IpManager.getInstance().getMacAddress().isEmpty());
	}

	@Test
	public void tapOnARecycledRowReportsItsOwnPosition() throws Exception {
		// Forty entries make more rows than fit on screen, so the ListView reuses row views when
		// it scrolls.
		for (int i = 0; i < 40; i++) {
			IpManager.getInstance().addIP("10.0.0." + i);
			IpManager.getInstance().addMac("02:00:00:00:00:" + i);
			IpManager.getInstance().addDeviceName("10.0.0." + i, "FB-P12B");
		}
		ListView list = view(R.id.lv_ips);
		((ListIpAdapter) list.getAdapter()).refresh();
		waitFor("the rows", () -> list.getChildCount() > 0);
		list.setSelection(30);
		waitFor("row 30 at the top", () -> list.getFirstVisiblePosition() == 30);
		List<Integer> tapped = new ArrayList<>();
		// The replacement listener records positions, so the tap on the first visible recycled
		// view must report 30 and not the position that view was first made for.
		list.setOnItemClickListener((parent, row, position, id) -> tapped.add(position));
		click(list.getChildAt(0).findViewById(R.id.ll_ip));
		assertEquals(Arrays.asList(30), tapped);
	}

	@Test
	public void longPressOnRowRenamesTheDevice() throws Exception {
		View row = scanToRow();
		press(row, 50);
		waitFor("the connection", () -> DataStatic.IS_CONNECT);
		// Holding 100 ms past the long-press timeout turns the press into a long click, which
		// opens the rename dialog.
		press(row, ViewConfiguration.getLongPressTimeout() + 100);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.et_lock)).setText("STAGE LEFT");
		click(rename.findViewById(R.id.st_sure));
		// The row text only has to start with the new name, so any text after it does not matter.
		waitFor("the new name", () -> "STAGE LEFT".equals(device.name()) && text(((ListView) view(R.id.lv_ips))
				.getChildAt(0).findViewById(R.id.left_tv_device_value)).startsWith("STAGE LEFT"));
	}

	@Test
	public void reopenedScreenKeepsTwelvePresetsAndRenames() throws Exception {
		View row = scanToRow();
		press(row, 50);
		waitFor("the preset names", () -> DataStatic.IS_CONNECT && DataStatic.PresetnameList.get(0).startsWith("PRESET1"));
		press(row, ViewConfiguration.getLongPressTimeout() + 100);
		// The rename dialog is cancelled before the activity is rebuilt, so the rebuilt screen
		// starts with no dialog open.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.st_cancel));
		activity = controller.recreate().get();
		idle();
		// The preset names in DataStatic last through recreation, still twelve of them.
		assertEquals(12, DataStatic.PresetnameList.size());
		assertTrue(DataStatic.PresetnameList.get(0).startsWith("PRESET1"));
		ListView list = view(R.id.lv_ips);
		// The long-click listener is called directly, with a null view, for position 0 on the
		// rebuilt list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		Dialog rename = ShadowDialog.getLatestDialog();
		assertTrue(rename.isShowing());
		((EditText) rename.findViewById(R.id.et_lock)).setText("STAGE LEFT");
		click(rename.findViewById(R.id.st_sure));
		waitFor("the new name", () -> "STAGE LEFT".equals(device.name()));
	}

	@Test
	public void scanWhileConnectedAsksBeforeScanningAgain() throws Exception {
		connect();
		click(view(R.id.bt_detectIp));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Confirming with button1 drops the connection at once and shows the progress view, and
		// the new scan then ends with the filter toast.
		click(ask.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1));
		assertFalse(ask.isShowing());
		assertEquals(View.VISIBLE, view(R.id.loading_progress).getVisibility());
		assertFalse(DataStatic.IS_CONNECT);
		waitFor("the new list", () -> "The unrelated devices has been filtered!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
