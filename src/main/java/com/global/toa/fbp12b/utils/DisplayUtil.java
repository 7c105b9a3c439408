package com.global.toa.fbp12b.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen width and height in pixels, which the dialogs size themselves by, read at each call.
 */
public class DisplayUtil {
	public int width;
	public int height;

	private DisplayUtil(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public static DisplayUtil getInstance(Context context) {
		return new DisplayUtil(context);
	}
}
