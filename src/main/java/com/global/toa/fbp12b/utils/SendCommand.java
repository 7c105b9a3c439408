/*
 * Builds the byte packets sent to a device. Each static method allocates a new array of fixed
 * length, fills a header of DataStatic marker and ID bytes, writes a payload, and ends with
 * DataStatic.Check_Bit and a closing byte. Per-band payloads read type, freq, qfactor, gain,
 * bypass and filter from Channel.EQdatas, either on the Channel singleton or on a passed Channel.
 * Frequency, Q and gain pass through Final's ID lookups before they are written. As the last step,
 * every method writes DataStatic.getEncriptData of the finished buffer into the second-to-last
 * byte, and RESET_Device_Name alone keeps state between calls.
 */
package com.global.toa.fbp12b.utils;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;

/**
 * Most packets share one layout: indices 0 to 3 take DataStatic start and length markers, index 4
 * the total array length, 5 to 8 either the four ID constants or Local_ID_1, 22, 0, 0, index 9 a
 * data-type byte, and index 10 the number that tells packets apart. Changing a packet's length
 * means updating index 4 and both tail positions together.
 */
public class SendCommand {

	/**
	 * Holds the last name passed to RESET_Device_Name, truncated or zero-padded to 16 bytes; it is
	 * static, so every call overwrites the same array.
	 */
	public static byte[] resetDeviceName = new byte[16];

	public SendCommand() {

	}

	/**
	 * Sends band Index with the caller's frequency and gain in place of the stored ones, while
	 * type, Q factor and bypass come from Channel.getInstance().EQdatas[Index]; Index must be a
	 * valid EQdatas position or the lookup throws.
	 */
	public static byte[] EQ(int Index, double Freq, double Gain) {
		byte[] buffer = null;
		// Byte 18 (length - 4) carries 1 for a bypassed band and 0 otherwise, the opposite of
		// EQ(int).
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			buffer = new byte[22];
			buffer[buffer.length - 4] = 1;
		} else {
			buffer = new byte[22];
			buffer[buffer.length - 4] = 0;
		}
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 22;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 70;
		buffer[11] = 0;
		buffer[12] = (byte) Index;
		buffer[13] = (byte) Channel.getInstance().EQdatas[Index].type;
		// The frequency ID is split base 100 over two bytes: an ID of 1234 is sent as 12 then 34.
		buffer[14] = (byte) (Final.getFreqID(Freq) / 100);
		buffer[15] = (byte) (Final.getFreqID(Freq) % 100);
		buffer[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		// The gain byte counts down from 72: a gain ID of 72 is sent as 0 and an ID of 60 as 12.
		buffer[17] = (byte) (72 - Final.getGainID(Gain));

		// Index 18 keeps the bypass value set above; only 19 is cleared here.
		buffer[19] = 0;

		buffer[20] = DataStatic.Check_Bit;
		buffer[21] = DataStatic.Stop_Bit_0;
		// getEncriptData is given the finished buffer, Check_Bit placeholder included, and its
		// result replaces that placeholder at index 20, so this must stay the last write.
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Resends band Index exactly as stored in Channel.getInstance().EQdatas[Index], converting
	 * frequency, Q factor and gain to IDs the same way as the other EQ overloads.
	 */
	public static byte[] EQ(int Index) {

		byte[] buffer = new byte[22];
		// the bypass flag is sent inverted
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			buffer[buffer.length - 4] = 0;
		} else {
			buffer[buffer.length - 4] = 1;
		}
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 22;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 70;
		buffer[11] = 0;

		buffer[12] = (byte) Index;
		buffer[13] = (byte) Channel.getInstance().EQdatas[Index].type;
		buffer[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		buffer[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		buffer[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		buffer[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));

		buffer[19] = 0;

		buffer[20] = DataStatic.Check_Bit;

		buffer[21] = DataStatic.Stop_Bit_0;

		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Like EQ(int) but writes the caller's Type into byte 13 instead of the stored band type,
	 * without changing the stored type; bypass uses the non-inverted mapping of EQ(int, double,
	 * double).
	 */
	public static byte[] EQ(int Index, int Type) {
		byte[] buffer = null;
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			buffer = new byte[22];
			buffer[buffer.length - 4] = 1;
		} else {
			buffer = new byte[22];
			buffer[buffer.length - 4] = 0;
		}
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 22;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 70;
		buffer[11] = 0;

		buffer[12] = (byte) Index;
		buffer[13] = (byte) Type;
		buffer[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		buffer[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		buffer[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		buffer[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));

		buffer[19] = 0;

		buffer[20] = DataStatic.Check_Bit;
		buffer[21] = DataStatic.Stop_Bit_0;

		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Changes one field of band Index using a value that is already converted: type 0 treats value
	 * as a frequency ID, 1 as a gain ID and 2 as a Q-factor ID, and every other field comes from
	 * the stored band. Bypass is written to index 18 directly, 1 when bypassed.
	 */
	public static byte[] EQ(int Index, int value, int type) {
		// For a type other than 0, 1 or 2 no case runs and this all-zero array is returned as is.
		byte[] buffer = new byte[22];

		byte bypass = (byte) (Channel.getInstance().EQdatas[Index].bypass ? 1 : 0);

		switch (type) {
		case 0:
			buffer = new byte[22];
			buffer[0] = DataStatic.Strat_Bit_0;
			buffer[1] = DataStatic.Strat_Bit_1;
			buffer[2] = DataStatic.Strat_Bit_2;
			buffer[3] = DataStatic.Packet_Length_1;
			buffer[4] = (byte) 22;
			buffer[5] = DataStatic.Local_ID_1;
			buffer[6] = 22;
			buffer[7] = 0;
			buffer[8] = 0;
			buffer[9] = DataStatic.Data_Type_1;
			buffer[10] = 70;
			buffer[11] = 0;
			buffer[12] = (byte) Index;
			buffer[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			// value is already an ID, so it is only split: 845 gives 8 and 45.
			buffer[14] = (byte) (value / 100);
			buffer[15] = (byte) (value % 100);
			buffer[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
			buffer[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));
			buffer[18] = bypass;
			buffer[19] = 0;

			buffer[20] = DataStatic.Check_Bit;
			buffer[21] = DataStatic.Stop_Bit_0;

			buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
			break;
		case 1:
			buffer = new byte[22];
			buffer[0] = DataStatic.Strat_Bit_0;
			buffer[1] = DataStatic.Strat_Bit_1;
			buffer[2] = DataStatic.Strat_Bit_2;
			buffer[3] = DataStatic.Packet_Length_1;
			buffer[4] = (byte) 22;
			buffer[5] = DataStatic.Local_ID_1;
			buffer[6] = 22;
			buffer[7] = 0;
			buffer[8] = 0;
			buffer[9] = DataStatic.Data_Type_1;
			buffer[10] = 70;
			buffer[11] = 0;
			buffer[12] = (byte) Index;
			buffer[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			buffer[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
			buffer[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
			buffer[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
			// No getGainID conversion here: a value of 72 gives 0 and a value of 66 gives 6.
			buffer[17] = (byte) (72 - value);
			buffer[18] = bypass;
			buffer[19] = 0;

			buffer[20] = DataStatic.Check_Bit;
			buffer[21] = DataStatic.Stop_Bit_0;

			buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
			break;
		case 2:
			buffer = new byte[22];
			buffer[0] = DataStatic.Strat_Bit_0;
			buffer[1] = DataStatic.Strat_Bit_1;
			buffer[2] = DataStatic.Strat_Bit_2;
			buffer[3] = DataStatic.Packet_Length_1;
			buffer[4] = (byte) 22;
			buffer[5] = DataStatic.Local_ID_1;
			buffer[6] = 22;
			buffer[7] = 0;
			buffer[8] = 0;
			buffer[9] = DataStatic.Data_Type_1;
			buffer[10] = 70;
			buffer[11] = 0;
			buffer[12] = (byte) Index;
			buffer[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			buffer[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
			buffer[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
			// The Q-factor ID is sent unchanged in a single byte.
			buffer[16] = (byte) value;
			buffer[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));
			buffer[18] = bypass;
			buffer[19] = 0;

			buffer[20] = DataStatic.Check_Bit;
			buffer[21] = DataStatic.Stop_Bit_0;

			buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
			break;
		}
		return buffer;
	}

	/**
	 * Builds the packet for filter entry Index with a caller-supplied frequency and the stored
	 * filter value. Byte 12 addresses the entry as 9 - Index, so Index 9 is sent as 0 and Index 8
	 * as 1.
	 */
	public static byte[] HLP(int Index, double frequency) {
		byte[] buffer = new byte[20];
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 20;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 7;
		buffer[11] = 0;
		buffer[12] = (byte) (9 - Index);
		buffer[13] = (byte) Channel.getInstance().EQdatas[Index].filter;

		// A stored filter of 0 is sent as 0 and any other value is shifted up by 3, so filter 2
		// becomes 5; the other HLP overload and SetLoadToDevice use the same mapping.
		if (buffer[13] == 0)
			buffer[13] = (byte) Channel.getInstance().EQdatas[Index].filter;
		else
			buffer[13] = (byte) (Channel.getInstance().EQdatas[Index].filter + 3);

		buffer[14] = (byte) (Final.getFreqID(frequency) / 100);
		buffer[15] = (byte) (Final.getFreqID(frequency) % 100);
		buffer[16] = 0;
		buffer[17] = 0;

		buffer[18] = DataStatic.Check_Bit;
		buffer[19] = DataStatic.Stop_Bit_0;

		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Same packet as HLP(int, double) but with the caller's Filter and the stored frequency of
	 * EQdatas[Index].
	 */
	public static byte[] HLP(int Index, int Filter) {
		byte[] buffer = new byte[20];
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 20;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 7;
		buffer[11] = 0;
		buffer[12] = (byte) (9 - Index);
		if (Filter == 0)
			buffer[13] = (byte) Filter;
		else
			buffer[13] = (byte) (Filter + 3);

		buffer[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		buffer[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		buffer[16] = 0;
		buffer[17] = 0;

		buffer[18] = DataStatic.Check_Bit;
		buffer[19] = DataStatic.Stop_Bit_0;

		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * The 16-byte single-value layout is shared by allbypass, Invert and Mute, which differ only
	 * in byte 10. Gain is cast straight to a byte, so only its low 8 bits are sent; 300 would
	 * arrive as 44.
	 */
	public static byte[] Gain(int Gain) {
		byte[] buffer = new byte[16];
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 66;
		buffer[11] = 0;
		buffer[12] = (byte) Gain;
		buffer[13] = 0;

		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Sends value at byte 12 under packet number 9; no Channel state is read, so the caller
	 * supplies the flag.
	 */
	public static byte[] allbypass(int value) {
		byte[] buffer = new byte[16];
		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 9;
		buffer[11] = 0;
		buffer[12] = (byte) value;
		buffer[13] = 0;

		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Carries no value: byte 12 is a fixed 0 and the packet is 15 bytes, one shorter than the
	 * single-value ones.
	 */
	public static byte[] Reset() {
		byte[] buffer = new byte[15];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 15;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 84;
		buffer[11] = 0;
		buffer[12] = 0;

		buffer[13] = DataStatic.Check_Bit;
		buffer[14] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Invert is cast to a byte at index 12 under packet number 77.
	 */
	public static byte[] Invert(int Invert) {
		byte[] buffer = new byte[16];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 77;
		buffer[11] = 0;
		buffer[12] = (byte) Invert;
		buffer[13] = 0;

		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Same layout with packet number 101; mute is cast to a byte at index 12.
	 */
	public static byte[] Mute(int mute) {
		byte[] buffer = new byte[16];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 101;
		buffer[11] = 0;
		buffer[12] = (byte) mute;
		buffer[13] = 0;

		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Uses the long ID header (machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2 at 5 to 8) and
	 * appends Group and the five Cloud bytes; WorMode and Tempareture differ only in bytes 10 and
	 * 11.
	 */
	public static byte[] Device_Connect() {
		byte[] buffer = new byte[20];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 20;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 19;
		buffer[11] = DataStatic.DEVICE_CONNECTING;
		buffer[12] = DataStatic.Group;

		buffer[13] = DataStatic.Cloud_1;
		buffer[14] = DataStatic.Cloud_2;
		buffer[15] = DataStatic.Cloud_3;
		buffer[16] = DataStatic.Cloud_4;
		buffer[17] = DataStatic.Cloud_5;

		buffer[18] = DataStatic.Check_Bit;
		buffer[19] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Packet number 12 with DataStatic.WorMode in byte 11; otherwise identical to Device_Connect.
	 */
	public static byte[] WorMode() {
		byte[] buffer = new byte[20];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 20;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 12;
		buffer[11] = DataStatic.WorMode;
		buffer[12] = DataStatic.Group;

		buffer[13] = DataStatic.Cloud_1;
		buffer[14] = DataStatic.Cloud_2;
		buffer[15] = DataStatic.Cloud_3;
		buffer[16] = DataStatic.Cloud_4;
		buffer[17] = DataStatic.Cloud_5;

		buffer[18] = DataStatic.Check_Bit;
		buffer[19] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Packet number 13 with DataStatic.Tempareture in byte 11; otherwise identical to
	 * Device_Connect.
	 */
	public static byte[] Tempareture() {
		byte[] buffer = new byte[20];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 20;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 13;

		buffer[11] = DataStatic.Tempareture;
		buffer[12] = DataStatic.Group;

		buffer[13] = DataStatic.Cloud_1;
		buffer[14] = DataStatic.Cloud_2;
		buffer[15] = DataStatic.Cloud_3;
		buffer[16] = DataStatic.Cloud_4;
		buffer[17] = DataStatic.Cloud_5;

		buffer[18] = DataStatic.Check_Bit;
		buffer[19] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Fifteen bytes with the long ID header; only Cloud_1 is appended, at index 12, with no Group
	 * or other Cloud bytes.
	 */
	public static byte[] Recall() {
		byte[] buffer = new byte[15];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 15;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 92;

		buffer[11] = 0;
		buffer[12] = DataStatic.Cloud_1;

		buffer[13] = DataStatic.Check_Bit;
		buffer[14] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Long ID header, packet number 170, then Group and the five Cloud bytes from index 11, one
	 * position earlier than in Device_Connect because there is no byte-11 value.
	 */
	public static byte[] RESET_DEVICE_NAME() {
		byte[] buffer = new byte[19];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 19;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		// The cast keeps the low 8 bits, so 170 is stored as -86 with the same bit pattern.
		buffer[10] = (byte) 170;

		buffer[11] = DataStatic.Group;
		buffer[12] = DataStatic.Cloud_1;
		buffer[13] = DataStatic.Cloud_2;
		buffer[14] = DataStatic.Cloud_3;
		buffer[15] = DataStatic.Cloud_4;
		buffer[16] = DataStatic.Cloud_5;

		buffer[17] = DataStatic.Check_Bit;
		buffer[18] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Produces exactly the same bytes as RESET_DEVICE_NAME.
	 */
	public static byte[] IAP_ACK() {
		byte[] buffer = new byte[19];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 19;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = (byte) 170;

		buffer[11] = DataStatic.Group;
		buffer[12] = DataStatic.Cloud_1;
		buffer[13] = DataStatic.Cloud_2;
		buffer[14] = DataStatic.Cloud_3;
		buffer[15] = DataStatic.Cloud_4;
		buffer[16] = DataStatic.Cloud_5;

		buffer[17] = DataStatic.Check_Bit;
		buffer[18] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Same 19-byte layout as RESET_DEVICE_NAME with packet number 14 in place of 170.
	 */
	public static byte[] ACK() {
		byte[] buffer = new byte[19];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 19;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = (byte) 14;

		buffer[11] = DataStatic.Group;
		buffer[12] = DataStatic.Cloud_1;
		buffer[13] = DataStatic.Cloud_2;
		buffer[14] = DataStatic.Cloud_3;
		buffer[15] = DataStatic.Cloud_4;
		buffer[16] = DataStatic.Cloud_5;

		buffer[17] = DataStatic.Check_Bit;
		buffer[18] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Copies the first ten entries of DataStatic.m_DeviceName into bytes 11 to 20, so that array
	 * needs at least ten entries or the copy throws; any further entries are not sent.
	 */
	public static byte[] Device_Name() {
		byte[] buffer = new byte[29];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 29;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 17;

		buffer[11] = DataStatic.m_DeviceName[0];
		buffer[12] = DataStatic.m_DeviceName[1];
		buffer[13] = DataStatic.m_DeviceName[2];
		buffer[14] = DataStatic.m_DeviceName[3];
		buffer[15] = DataStatic.m_DeviceName[4];

		buffer[16] = DataStatic.m_DeviceName[5];
		buffer[17] = DataStatic.m_DeviceName[6];
		buffer[18] = DataStatic.m_DeviceName[7];
		buffer[19] = DataStatic.m_DeviceName[8];
		buffer[20] = DataStatic.m_DeviceName[9];

		buffer[21] = DataStatic.Group;
		buffer[22] = DataStatic.Cloud_1;
		buffer[23] = DataStatic.Cloud_2;
		buffer[24] = DataStatic.Cloud_3;
		buffer[25] = DataStatic.Cloud_4;
		buffer[26] = DataStatic.Cloud_5;

		buffer[27] = DataStatic.Check_Bit;
		buffer[28] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Stores data in resetDeviceName and sends it in a 35-byte packet whose header and tail are
	 * literal numbers rather than DataStatic constants, so changes to those constants do not reach
	 * this packet. data must not be null, since data.length is read on the first pass.
	 */
	public static byte[] RESET_Device_Name(byte[] data) {
		// Copies up to 16 bytes and zero-fills the rest: a 5-byte name leaves indices 5 to 15 at
		// 0, and a 20-byte name loses its last 4 bytes.
		for (int i = 0; i < resetDeviceName.length; ++i) {
			if (i < data.length) {
				resetDeviceName[i] = data[i];
			} else {
				resetDeviceName[i] = 0;
			}
		}
		byte[] buffer = new byte[35];

		buffer[0] = 1;
		buffer[1] = (byte) 32;
		buffer[2] = 3;
		buffer[3] = 0;

		buffer[4] = (byte) 35;
		buffer[5] = 0;
		buffer[6] = 22;
		buffer[7] = 16;
		buffer[8] = 0;

		buffer[9] = 0;
		buffer[10] = 88;

		// All 16 stored bytes go into indices 11 to 26; indices 27 to 33 are then zero, and index
		// 34 ends the packet with 64 instead of Stop_Bit_0.
		buffer[11] = resetDeviceName[0];
		buffer[12] = resetDeviceName[1];
		buffer[13] = resetDeviceName[2];
		buffer[14] = resetDeviceName[3];
		buffer[15] = resetDeviceName[4];
		buffer[16] = resetDeviceName[5];
		buffer[17] = resetDeviceName[6];
		buffer[18] = resetDeviceName[7];
		buffer[19] = resetDeviceName[8];
		buffer[20] = resetDeviceName[9];
		buffer[21] = resetDeviceName[10];
		buffer[22] = resetDeviceName[11];
		buffer[23] = resetDeviceName[12];
		buffer[24] = resetDeviceName[13];
		buffer[25] = resetDeviceName[14];
		buffer[26] = resetDeviceName[15];

		buffer[27] = 0;
		buffer[28] = 0;
		buffer[29] = 0;
		buffer[30] = 0;
		buffer[31] = 0;
		buffer[32] = 0;
		buffer[33] = 0;
		buffer[34] = 64;

		// Index 33 (length - 2) is zeroed above and then replaced here, as in the other builders.
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;

	}

	/**
	 * Fourteen bytes with no payload: packet number 89 and a zero at index 11, then the tail.
	 */
	public static byte[] Detect_Device_Name() {
		byte[] buffer = new byte[14];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 14;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;

		buffer[7] = 0;
		buffer[8] = 0;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 89;
		buffer[11] = 0;

		buffer[12] = DataStatic.Check_Bit;
		buffer[13] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Also has no payload, but byte 9 is the literal 1 instead of DataStatic.Data_Type_1 and the
	 * packet number is 4.
	 */
	public static byte[] GetPresetFromDevice() {
		byte[] buffer = new byte[14];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 14;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;

		buffer[7] = 0;
		buffer[8] = 0;

		buffer[9] = 1;
		buffer[10] = 4;

		buffer[11] = 0;

		buffer[12] = DataStatic.Check_Bit;
		buffer[13] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Byte 9 is a literal 0 and the packet number is 16; number is cast to a byte at index 12, so
	 * only its low 8 bits are sent.
	 */
	public static byte[] SavePresetToDevice(int number) {
		byte[] buffer = new byte[16];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;

		buffer[7] = 0;
		buffer[8] = 0;

		buffer[9] = 0;
		buffer[10] = 16;
		buffer[11] = 0;
		buffer[12] = (byte) number;
		buffer[13] = 0;

		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Byte 9 is a literal 0; Delay, cut to its low 8 bits, fills both 11 and 12 through the
	 * chained assignment, so 300 would be sent as 44 twice.
	 */
	public static byte[] Delay(int Delay) {
		byte[] buffer = new byte[16];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;
		buffer[4] = (byte) 16;
		buffer[5] = DataStatic.Local_ID_1;
		buffer[6] = 22;
		buffer[7] = 0;
		buffer[8] = 0;
		buffer[9] = 0;
		buffer[10] = 74;

		buffer[12] = buffer[11] = (byte) Delay;
		buffer[13] = 0;
		buffer[14] = DataStatic.Check_Bit;
		buffer[15] = DataStatic.Stop_Bit_0;

		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);
		return buffer;
	}

	/**
	 * Packs a whole Channel, the one passed in rather than the singleton, into one 84-byte packet.
	 * It writes seven global bytes at 12 to 18, eight 6-byte bands at 19 to 66, two 4-byte filter
	 * entries at 67 to 74, seven zeros at 75 to 81 and the tail at 82 and 83. load.EQdatas needs
	 * at least ten entries.
	 */
	public static byte[] SetLoadToDevice(Channel load) {
		byte[] buffer = new byte[84];

		buffer[0] = DataStatic.Strat_Bit_0;
		buffer[1] = DataStatic.Strat_Bit_1;
		buffer[2] = DataStatic.Strat_Bit_2;
		buffer[3] = DataStatic.Packet_Length_1;

		buffer[4] = (byte) 84;
		buffer[5] = DataStatic.machine_ID_1;
		buffer[6] = DataStatic.machine_ID_2;
		buffer[7] = DataStatic.Local_ID_1;
		buffer[8] = DataStatic.Local_ID_2;

		buffer[9] = DataStatic.Data_Type_1;
		buffer[10] = 93;
		buffer[11] = 0;

		// Final.getFFTGain converts the channel gain, and Delay_num fills both 13 and 14, the same
		// doubled form Delay uses.
		buffer[12] = (byte) Final.getFFTGain(load.Gain);
		buffer[13] = (byte) load.Delay_num;
		buffer[14] = (byte) load.Delay_num;

		buffer[15] = (byte) (load.Invert ? 1 : 0);
		buffer[16] = (byte) (load.Mute ? 1 : 0);
		buffer[17] = (byte) (load.allbypass ? 1 : 0);
		buffer[18] = 0;

		int currentIndex = 19;

		// Each band takes the same six fields, in the same order and with the same ID conversions,
		// as bytes 13 to 18 of the single-band EQ packets; bypass is 1 when bypassed, not the
		// inverted form of EQ(int).
		for (int i = 0; i < 8; i++) {
			buffer[currentIndex++] = (byte) load.EQdatas[i].type;
			buffer[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) / 100);
			buffer[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) % 100);
			buffer[currentIndex++] = (byte) Final.getQfactorID(load.EQdatas[i].qfactor);
			buffer[currentIndex++] = (byte) (72 - Final.getGainID(load.EQdatas[i].gain));
			buffer[currentIndex++] = (byte) (load.EQdatas[i].bypass ? 1 : 0);
		}

		// the two crossover filters are written in reverse order
		for (int i = 9; i >= 8; i--) {
			// Writing Index 9 first matches HLP's 9 - Index addressing, where Index 9 is entry 0;
			// filters use the same 0-or-plus-3 mapping as HLP.
			buffer[currentIndex++] = (byte) (load.EQdatas[i].filter == 0 ? 0 : load.EQdatas[i].filter + 3);

			buffer[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) / 100);
			buffer[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) % 100);
			buffer[currentIndex++] = 0;
		}

		// Seven padding zeros bring currentIndex from 75 to 82, so the check and stop bytes land
		// on the last two positions of the 84-byte array. A change to the band or filter counts
		// must adjust this padding, or the tail writes overrun or fall short.
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;
		buffer[currentIndex++] = 0;

		buffer[currentIndex++] = DataStatic.Check_Bit;
		buffer[currentIndex++] = DataStatic.Stop_Bit_0;
		// Overwrites index 82, the Check_Bit just written, with the getEncriptData result.
		buffer[buffer.length - 2] = DataStatic.getEncriptData(buffer);

		return buffer;
	}

}
