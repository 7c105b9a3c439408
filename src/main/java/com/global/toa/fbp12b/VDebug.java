/*
 * Writes debug text to Logcat under a fixed tag while DEBUGABLE is true, and turns byte arrays
 * into a line of space-separated two-digit hex values.
 */
package com.global.toa.fbp12b;

import android.util.Log;

public class VDebug {
	private static final boolean DEBUGABLE = true; // 是否需要将调试信息显示在LogCat窗口
	public static final String VMOBI_TAG = "Curv500";// log标签

	/**
	 * 信息调试输出
	 * 
	 * @param value
	 *            需要打印的信息
	 */
	public static void println(String value) {
		if (DEBUGABLE) {
			Log.i(VMOBI_TAG, "##---" + value);
		}
	}

	// 以十六进制输出字节数组
	public static void gostring(byte[] bytes) {
		String s = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps signed bytes to 0..255, so -1 prints "ff" and 10 is padded to
			// "0a".
			String s1 = Integer.toHexString(bytes[i] & 0xFF);
			if (s1.length() == 1) {
				s1 = '0' + s1;
			}
			s1 += " ";
			s += s1;
		}
		VDebug.println("命令：" + s);
	}
}
