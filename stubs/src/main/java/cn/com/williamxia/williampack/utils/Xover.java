package cn.com.williamxia.williampack.utils;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the author's library class of the same name, written from LeftMenuView's calls:
 * byte conversions for the device name.
 */
public class Xover {

	/** The unsigned value of a byte, 0 to 255. */
	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

	/** The first len bytes as text, without the trailing zero or space padding. */
	public static String byteToString(byte[] buf, int len) {
		int end = Math.min(len, buf.length);
		while (end > 0 && (buf[end - 1] == 0 || buf[end - 1] == ' ')) end--;
		return new String(buf, 0, end, StandardCharsets.UTF_8);
	}
}
