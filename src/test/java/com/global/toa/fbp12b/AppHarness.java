package com.global.toa.fbp12b;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.global.toa.fbp12b.Dialog.DialogManager;
import com.global.toa.fbp12b.View_Control.LeftMenuView;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.domain.IpManager;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SharePreUtils;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.view.GainVolumnbar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;

/**
 * Starts this branding's MainActivity under Robolectric as the host would, with Wi-Fi connected and
 * discovery pointed at the device stand-in's loopback address. The app keeps its state in static
 * singletons, which outlive a test, so each test starts from fresh ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class AppHarness {
	protected static final String DEVICE_ADDRESS = "127.0.0.2";
	protected static final String BRAND = MainActivity.class.getName().split("\\.")[1];
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected DeviceStandIn device;

	@Before
	public void startApp() throws Exception {
		for (Class<?> type : new Class<?>[]{SharePreUtils.class, DialogManager.class, Channel.class, TcpConn.class}) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		IpManager.getInstance().clearDatas();
		DataStatic.IS_CONNECT = false;
		DataStatic.PresetnameList.clear();
		Arrays.fill(DataStatic.isSelect, false);
		MainActivity.channelDatas = new ArrayList<>();
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString(LeftMenuView.DETECT_ADDRESS, DEVICE_ADDRESS).commit();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Stops the device, then ends the watchdog and the heartbeat of this test's connection and lets its start finish,
	 * which would otherwise change the next test's IS_CONNECT.
	 */
	@After
	public void stopDevice() throws InterruptedException {
		if (device != null) device.stop();
		TcpConn.getInstance().stopTimer();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().endsWith("TcpConn$HeartTimeTask")) {
					thread.interrupt();
					thread.join(5000);
				} else if (frame.getClassName().endsWith("TcpConn") && frame.getMethodName().equals("start")) {
					thread.join(5000);
				}
			}
		}
		DataStatic.IS_CONNECT = false;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	protected void click(View view) {
		view.performClick();
		idle();
	}

	/** Runs the main looper until the condition holds, as the app's worker threads report in. */
	protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	protected void startDevice() throws Exception {
		device = new DeviceStandIn(DEVICE_ADDRESS);
		device.start();
	}

	/**
	 * Connects as a tap on the first device row does, through LeftMenuView, and waits until the recall and the
	 * preset names are loaded.
	 */
	protected void connect() throws Exception {
		startDevice();
		IpManager.getInstance().addIP(DEVICE_ADDRESS);
		leftMenu().checkListClickItemPosition(0);
		waitFor("the device's preset names", () -> DataStatic.IS_CONNECT
				&& DataStatic.PresetnameList.get(0).startsWith("PRESET1"));
	}

	protected <T extends View> T inside(int containerId, int id) {
		return view(containerId).findViewById(id);
	}

	protected String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/** Presses a slider's thumb and drags it above the top of the view, which gives the slider's highest value. */
	protected void dragToTop(View bar) throws Exception {
		float y = bar instanceof GainVolumnbar ? field(bar, "thumbRect", Rect.class).centerY()
				: (field(bar, "thumbTop", Float.class) + field(bar, "thumbBottom", Float.class)) / 2;
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, -bar.getHeight());
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, -bar.getHeight());
	}

	protected static <T> T field(Object owner, String name, Class<T> type) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return type.cast(field.get(owner));
	}

	/** The text field of the Nifty password dialog and its OK button. */
	protected void enterPin(String pin) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_et_edit)).setText(pin);
		click(dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2));
	}

	protected LeftMenuView leftMenu() throws Exception {
		return field(activity, "leftMenuView", LeftMenuView.class);
	}

	protected void screenshot(String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + BRAND + "-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
