package com.global.toa.fbp12b.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Writes a list of Serializable objects to a file in the external cache directory, where
 * SaveDialog and LoadDialog list the preset files.
 */
public class OutputUtil<T> {

	public boolean writeListIntoSDcard(String fileName, List<T> list, Context context) {
		File file = new File(context.getExternalCacheDir(), fileName);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(list);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
