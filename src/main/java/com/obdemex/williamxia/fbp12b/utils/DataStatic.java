package com.obdemex.williamxia.fbp12b.utils;

import java.util.ArrayList;

/**
 * Protocol bytes, connection state and shared lists. A frame starts Strat_Bit_0..2 and
 * Packet_Length_1, carries its total length in byte 4 and its command in byte 10, and ends with the
 * checksum from getEncriptData and Stop_Bit_0.
 */
public class DataStatic {
	public static final byte Strat_Bit_0 = 0x01;
	public static final byte Strat_Bit_1 = 0x20;
	public static final byte Strat_Bit_2 = 0x03;
	public static final byte Packet_Length_1 = 0x00;
	public static final byte Local_ID_1 = 0x00;
	public static final byte Local_ID_2 = 0x00;
	public static final byte machine_ID_1 = 0x00;
	public static final byte machine_ID_2 = 0x16;
	public static final byte Data_Type_1 = 0x00;
	public static final byte Check_Bit = 0x00;
	public static final byte Stop_Bit_0 = 0x40;
	public static final byte Group = 0x00;
	public static final byte Cloud_1 = 0x00;
	public static final byte Cloud_2 = 0x00;
	public static final byte Cloud_3 = 0x00;
	public static final byte Cloud_4 = 0x00;
	public static final byte Cloud_5 = 0x00;
	public static final byte DEVICE_CONNECTING = 0x01;
	public static final byte WorMode = 0x00;
	public static final byte Tempareture = 0x00;

	/** Command codes of the PIN and lock frames. */
	private static final int CMD_PIN = 0x52;
	private static final int CMD_LOCK = 0x50;

	public static volatile boolean IS_CONNECT = false;
	public static volatile boolean IS_DETECT = false;
	public static int FAST_TCP_NUM = 0;

	/** Discovery payload sent to UDP port 8000; the replies' contents are not read. */
	public static final byte[] IP120 = "IP120".getBytes();
	public static final byte[] HAF11_REC_COMMAND = new byte[0];
	public static final byte[] IP120_REC_COMMAND = new byte[0];

	public static boolean[] isSelect = new boolean[256];

	/** Crossover types in the order of FFTConstaint's codes 0 to 20. */
	public static final String[] HLP_FILTER_TYPES = {"Bypass", "BW 6dB", "BES 6dB", "BW 12dB",
			"BES 12dB", "LK 12dB", "BW 18dB", "BES 18dB", "BW 24dB", "BES 24dB", "LK 24dB", "BW 30dB",
			"BES 30dB", "BW 36dB", "BES 36dB", "LK 36dB", "BW 42dB", "BES 42dB", "BW 48dB", "BES 48dB",
			"LK 48dB"};
	public static final String[] DELAY_UNIT = {"ms", "m", "ft"};
	public static boolean[] isSelectHp = new boolean[HLP_FILTER_TYPES.length];
	public static boolean[] isSelectLp = new boolean[HLP_FILTER_TYPES.length];
	public static boolean[] isSelectUnit = new boolean[DELAY_UNIT.length];

	public static ArrayList<String> PresetnameList = new ArrayList<String>();
	public static byte renamePos;
	public static final byte[] m_DeviceName = new byte[16];
	public static byte[] pin = new byte[4];

	/**
	 * The low byte of the sum of every byte of the finished frame, whose checksum slot still holds
	 * Check_Bit.
	 */
	public static byte getEncriptData(byte[] frame) {
		int sum = 0;
		for (byte b : frame) {
			sum += b & 0xFF;
		}
		return (byte) sum;
	}

	/** Sends the four PIN digits that str2byte put into pin. */
	public static byte[] putPin() {
		return frame(CMD_PIN, pin[0], pin[1], pin[2], pin[3]);
	}

	public static byte[] lock() {
		return frame(CMD_LOCK, (byte) 1);
	}

	public static byte[] unlock() {
		return frame(CMD_LOCK, (byte) 0);
	}

	/** A frame with the short header, byte 11 zero and the payload from byte 12. */
	private static byte[] frame(int cmd, byte... payload) {
		byte[] data = new byte[14 + payload.length];
		data[0] = Strat_Bit_0;
		data[1] = Strat_Bit_1;
		data[2] = Strat_Bit_2;
		data[3] = Packet_Length_1;
		data[4] = (byte) data.length;
		data[5] = Local_ID_1;
		data[6] = 22;
		data[9] = Data_Type_1;
		data[10] = (byte) cmd;
		System.arraycopy(payload, 0, data, 12, payload.length);
		data[data.length - 2] = Check_Bit;
		data[data.length - 1] = Stop_Bit_0;
		data[data.length - 2] = getEncriptData(data);
		return data;
	}
}
