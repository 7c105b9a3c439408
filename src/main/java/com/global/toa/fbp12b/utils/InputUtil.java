package com.global.toa.fbp12b.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * Reads back a list that OutputUtil wrote to the external cache directory.
 */
public class InputUtil<T> {

	@SuppressWarnings("unchecked")
	public List<T> readListFromSdCard(String fileName, Context context) {
		File file = new File(context.getExternalCacheDir(), fileName);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (List<T>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
