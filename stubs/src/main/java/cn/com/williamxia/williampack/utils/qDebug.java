package cn.com.williamxia.williampack.utils;

import android.util.Log;

/**
 * Stand-in for the author's library logger of the same name: both calls write one log line.
 */
public class qDebug {
	private static final String TAG = "qDebug";

	public static void qLog(String msg) {
		Log.d(TAG, msg);
	}

	public static void fprintBytes(String tag, String msg, byte[] data) {
		StringBuilder sb = new StringBuilder(msg);
		for (byte b : data) sb.append(String.format(" %02X", b & 0xFF));
		Log.d(tag, sb.toString());
	}
}
