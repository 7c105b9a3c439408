/*
 * Writes info-level log lines under one fixed tag, and turns byte arrays into spaced hex strings
 * for those logs.
 */
package com.obdemex.williamxia.fbp12b;

import android.util.Log;

public class VDebug {
	public final static String VMOBI_TAG = "Curv500";
	/**
	 * With this constant true, println always logs; setting it false makes both methods log
	 * nothing.
	 */
	private static final boolean DEBUGABLE = true;

	public static void println(String logstr){
		if(!DEBUGABLE){
			return ;
		}
		Log.i(VMOBI_TAG, "##---"+logstr);
	}
	public static void gostring(byte[] bw) {
		String str = "";
		for (int i = 0; i < bw.length; i++) {
			// Masking with 0xff turns signed bytes into 0 to 255, so -1 prints as "ff" and 10 is
			// zero-padded to "0a".
			int temp = bw[i] & 0xff;
			String tempHex = Integer.toHexString(temp);
			if (tempHex.length() == 1) {
				tempHex = "0" + tempHex;
			}
			str += tempHex + " ";
		}
		VDebug.println("命令："+str);
	}


}
