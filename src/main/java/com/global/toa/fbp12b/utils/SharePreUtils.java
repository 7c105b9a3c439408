/*
 * Persists values in Android SharedPreferences through one shared instance. Objects are written
 * with Java serialization, stored as an uppercase hex string in the "channel" preference file, and
 * read back by turning the hex into bytes and deserializing them. Ints and strings go straight
 * into a separate "pos" file. getInstance must run before any other call, and the context it gets
 * on its first call is kept for every later call.
 */
package com.global.toa.fbp12b.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharePreUtils {
	/**
	 * Created once by getInstance; context arguments passed on later calls are ignored.
	 */
	private static SharePreUtils utils;
	private Context context;
	private static String TAG = "channel";
	private static String POS = "pos";
	private SharePreUtils(Context context) {
		super();
		this.context = context;
	}

	public static SharePreUtils getInstance(Context context) {
		if (utils == null) {
			utils = new SharePreUtils(context);
		}
		return utils;
	}

	/**
	 * Each byte becomes exactly two uppercase hex digits, so the output is twice the input length;
	 * a null array gives null and an empty array gives "".
	 */
	private String bytesToHexString(byte[] src) {
		if (src == null) {
			return null;
		} else if (src.length == 0) {
			return "";
		} else {
			StringBuffer stringBuffer = new StringBuffer(src.length);
			for (int i = 0; i < src.length; i++) {
				String hv = Integer.toHexString(src[i] & 0xFF);
				// toHexString drops the leading zero, so byte 0x0F gives "f", which this padding
				// and the uppercase step turn into "0F".
				if (hv.length() < 2) {
					stringBuffer.append(0);
				}
				stringBuffer.append(hv.toUpperCase());
			}
			return stringBuffer.toString();
		}
	}

	/**
	 * 存储Object
	 * 
	 * @param key
	 * @param object
	 */
	public void saveObject(String key, Object object) {
		// The object must be serializable; any IOException, including the one thrown for a
		// non-serializable object, is only logged and nothing is stored under the key.
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					TAG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// 将对象存入流
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			// 将对象转为16进制字符串可以保存
			String porduSafe = bytesToHexString(byteArrayOutputStream
					.toByteArray());
			editor.putString(key, porduSafe);
			// commit writes synchronously, and its boolean result is not checked.
			editor.commit();
		} catch (IOException e) {
			Log.e("", "保存obj失败");
		}
	}

	/**
	 * 十六进制转换字节数组
	 * 
	 * @param hexString
	 * @return byte[]
	 */
	private byte[] StringToBytes(String hexString) {
		// Expects the output of bytesToHexString, though lowercase input also works because of
		// toUpperCase; an odd length or any non-hex character gives null.
		hexString = hexString.toUpperCase().trim();
		final int len = hexString.length();
		if (len % 2 != 0) {
			return null;
		}
		byte[] b = new byte[len / 2];
		int value;
		for (int i = 0; i < hexString.length(); i++) {
			int high = hexString.charAt(i);
			if (high >= 48 && high <= 57) {
				value = (high - 48) * 16;
			} else if (high >= 65 && high <= 70) {
				value = (high - 55) * 16;
			} else {
				return null;
			}

			// Advancing i here makes each pass use two characters, so i is odd at the store and i
			// / 2 is the byte index; for "0A", 0 * 16 + (65 - 55) = 10.
			i++;
			int low = hexString.charAt(i);
			if (low >= 48 && low <= 57) {
				value += low - 48;
			} else if (low >= 65 && low <= 70) {
				value += low - 55;
			} else {
				return null;
			}
			b[i / 2] = (byte) value;
		}
		return b;
	}

	/**
	 * 读取对象
	 * 
	 * @param key
	 * @return
	 */
	public Object readObject(String key) {
		// Returns null when the key is missing, when its value is empty, or when reading fails,
		// including when the stored class cannot be found.
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					TAG, Context.MODE_PRIVATE);
			// 判断是否存在
			if (sharedPreferences.contains(key)) {
				String porduString = sharedPreferences.getString(key, "");
				if (TextUtils.isEmpty(porduString)) {
					return null;
				} else {
					byte[] bytes = StringToBytes(porduString);
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
							bytes);
					ObjectInputStream objectInputStream = new ObjectInputStream(
							byteArrayInputStream);
					return objectInputStream.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Ints and strings share the "pos" file, kept apart from the "channel" file used for objects,
	 * so the same key can hold an object and a plain value independently.
	 */
	public void setInt(String key, int data) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				POS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, data);
		editor.commit();
	}

	public int getInt(String key, int defaultvalue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
                POS, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultvalue);
	}
    public void setString(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                POS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getString(String key, String defaultvalue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                POS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultvalue);
    }
}
