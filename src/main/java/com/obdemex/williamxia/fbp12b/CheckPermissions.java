package com.obdemex.williamxia.fbp12b;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Checks the runtime permissions the app needs and asks for those it lacks.
 */
public class CheckPermissions {
	private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static final int REQUEST_CODE = 2;
	private Context context;
	private Activity activity;

	public CheckPermissions(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/** True when a permission is lacking; it is then asked for. */
	public boolean checklacks() {
		ArrayList<String> lacks = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				lacks.add(permission);
			}
		}
		if (lacks.isEmpty()) return false;
		ActivityCompat.requestPermissions(activity, lacks.toArray(new String[0]), REQUEST_CODE);
		return true;
	}
}
