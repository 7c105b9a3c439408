/*
 * Stores values in Android shared preferences through one cached instance. Objects go through Java
 * serialization and are turned into uppercase hex text before being written under a key in the
 * "channel" file. readObject reverses that path: it turns the hex back into bytes, then
 * deserializes them. Plain ints and strings go straight into a separate "pos" file. Every write
 * calls commit, so the write has finished before the method returns.
 */
package com.obdemex.williamxia.fbp12b.utils;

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

/**
 * 将定义的对象存储到SharedPreference里面
 */

public class SharePreUtils {
    private Context context;
    /**
     * Holds the single instance, and the context passed on the first getInstance call is the one
     * every later call uses, whatever context they pass.
     */
    private static SharePreUtils utils;

    private SharePreUtils(Context context) {
        this.context = context;
    }

    private static String TAG = "channel";
    private static String POS = "pos";

    public static SharePreUtils getInstance(Context context) {
        if (utils == null)
            utils = new SharePreUtils(context);
        return utils;
    }

    /**
     * Turns each byte into two uppercase hex digits, masking with 0xFF so negative bytes map to 80
     * through FF; for example byte -1 gives "FF" and byte 10 gives "0A". A null array yields null
     * and an empty array yields an empty string.
     */
    private String bytesToHexString(byte[] bytes) {
        String result = null;
        if (bytes == null) {
            return result;
        } else if (bytes.length == 0) {
            return "";
        }
        StringBuffer str = new StringBuffer(bytes.length);
        String str2;
        for (int i = 0; i < bytes.length; i++) {
            str2 = Integer.toHexString(bytes[i] & 0xFF);
            // Integer.toHexString drops the leading zero for values under 16, so one is padded
            // here to keep each byte exactly two characters, which StringToBytes relies on when it
            // reads the text back in pairs.
            if (str2.length() < 2) {
                str.append(0);
            }
            str.append(str2.toUpperCase());
        }
        result = str.toString();
        return result;
    }

    /**
     * getShareP : 保存obj 到shareP
     *
     * @param key 键
     * @param obj 对象
     */
    public void saveObject(String key, Object obj) {
        try {
            SharedPreferences.Editor sp = context.getSharedPreferences(TAG,
                    Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // The serialized bytes are kept as hex text because the preferences file stores
            // strings, not raw byte arrays.
            String objBase64 = bytesToHexString(baos.toByteArray());
            sp.putString(key, objBase64);
            sp.commit();
        } catch (IOException e) {
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Parses hex text two characters at a time, upper-casing and trimming first so lowercase
     * digits and surrounding spaces are accepted. An odd length, or any character outside 0-9 and
     * A-F, gives null.
     */
    private byte[] StringToBytes(String str) {
        byte[] result = null;
        str = str.toUpperCase();//先都转成大写，为判断方便
        str = str.trim();//去空 前后，以防万一，尤其是空格
        if (str.length() % 2 != 0) {
            return result;
        }
        int bigLength = str.length() / 2;
        result = new byte[bigLength];
        // The index advances twice per pass, here and before the low digit, so i / 2 on the second
        // character is the byte slot; for "1A", i = 0 reads '1' giving 16, i = 1 reads 'A' giving
        // 10, and result[0] becomes 26.
        for (int i = 0; i < str.length(); i++) {
            int big = str.charAt(i);
            int low;
            if (big >= 48 && big <= 57) {
                big = big - 48;
            } else if (big >= 65 && big <= 70) {

                big = big - 65 + 10;
            } else {
                return null;
            }
            big *= 16;
            i++;
            low = str.charAt(i);
            if (low >= 48 && low <= 57) {
                low = low - 48;
            } else if (low >= 65 && low <= 70) {

                low = low - 65 + 10;
            } else {
                return null;
            }
            result[i / 2] = (byte) (big + low);
        }
        return result;
    }

    /**
     * getShareP : 从shareP里拿去保存过的obj
     *
     * @param key 键
     * @return obj
     */
    public Object readObject(String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(TAG,
                    Context.MODE_PRIVATE);
            // A missing key, an empty stored string and a read or deserialization exception all
            // end in a null return.
            if (sp.contains(key)) {
                String objBase64 = sp.getString(key, "");

                if (TextUtils.isEmpty(objBase64)) {
                    return null;
                }

                byte[] base64Bytes = StringToBytes(objBase64);
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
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


    // get set
    public void setInt(String key, int value) {
        // Ints and strings live in the "pos" file, apart from serialized objects, so a key used
        // here does not overwrite one passed to saveObject.
        SharedPreferences.Editor sp = context.getSharedPreferences(POS,
                Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.commit();
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(POS,
                Context.MODE_PRIVATE);

        return sp.getInt(key, defValue);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(POS,
                Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(POS,
                Context.MODE_PRIVATE);

        return sp.getString(key, defValue);
    }
}
