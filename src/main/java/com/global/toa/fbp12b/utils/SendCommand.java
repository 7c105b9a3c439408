package com.global.toa.fbp12b.utils;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;

/**
 * Builds the byte frames sent to the device. Every builder returns a new array and follows one
 * pattern: start and length bytes first, then the command code at index 10 and its payload, then
 * Check_Bit and Stop_Bit_0. Last of all, getEncriptData overwrites the second-to-last byte.
 */
public class SendCommand {

	/**
	 * Shared 16-byte name buffer. RESET_Device_Name overwrites it on every call, so it always
	 * holds the most recent name, padded or cut to 16 bytes.
	 */
	public static byte[] resetDeviceName = new byte[16];

	public SendCommand() {

	}

	/**
	 * Sends one EQ band. Index is used directly into EQdatas, so an index outside that array
	 * throws ArrayIndexOutOfBoundsException. Byte 18 is 1 when the band's bypass flag is set.
	 */
	public static byte[] EQ(int Index, double Freq, double Gain) {
		byte[] bypass = null;
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			bypass = new byte[22];
			bypass[bypass.length - 4] = 1;
		} else {
			bypass = new byte[22];
			bypass[bypass.length - 4] = 0;
		}
		bypass[0] = DataStatic.Strat_Bit_0;
		bypass[1] = DataStatic.Strat_Bit_1;
		bypass[2] = DataStatic.Strat_Bit_2;
		bypass[3] = DataStatic.Packet_Length_1;
		bypass[4] = (byte) 22;
		bypass[5] = DataStatic.Local_ID_1;
		bypass[6] = 22;
		bypass[7] = 0;
		bypass[8] = 0;
		bypass[9] = DataStatic.Data_Type_1;
		bypass[10] = 70;
		bypass[11] = 0;
		bypass[12] = (byte) Index;
		bypass[13] = (byte) Channel.getInstance().EQdatas[Index].type;
		// The frequency ID is split into hundreds and remainder. For example, ID 1234 goes out as
		// 12 and 34. The hundreds byte wraps for IDs of 25600 and above.
		bypass[14] = (byte) (Final.getFreqID(Freq) / 100);
		bypass[15] = (byte) (Final.getFreqID(Freq) % 100);
		bypass[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		// The gain ID is sent as 72 minus the ID. For example, ID 72 gives 0 and ID 60 gives 12.
		bypass[17] = (byte) (72 - Final.getGainID(Gain));

		bypass[19] = 0;

		bypass[20] = DataStatic.Check_Bit;
		bypass[21] = DataStatic.Stop_Bit_0;
		// This must stay the last step. getEncriptData gets the finished frame, with Check_Bit
		// still in the slot it then replaces, so any byte set after this call is not covered.
		bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
		return bypass;
	}

	/**
	 * Same layout as the other EQ frames, with frequency, Q and gain all taken from the stored
	 * band.
	 */
	public static byte[] EQ(int Index) {

		byte[] bypass = new byte[22];
		// the bypass flag is sent inverted
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			bypass[bypass.length - 4] = 0;
		} else {
			bypass[bypass.length - 4] = 1;
		}
		bypass[0] = DataStatic.Strat_Bit_0;
		bypass[1] = DataStatic.Strat_Bit_1;
		bypass[2] = DataStatic.Strat_Bit_2;
		bypass[3] = DataStatic.Packet_Length_1;
		bypass[4] = (byte) 22;
		bypass[5] = DataStatic.Local_ID_1;
		bypass[6] = 22;
		bypass[7] = 0;
		bypass[8] = 0;
		bypass[9] = DataStatic.Data_Type_1;
		bypass[10] = 70;
		bypass[11] = 0;

		bypass[12] = (byte) Index;
		bypass[13] = (byte) Channel.getInstance().EQdatas[Index].type;
		bypass[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		bypass[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		bypass[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		bypass[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));

		bypass[19] = 0;

		bypass[20] = DataStatic.Check_Bit;

		bypass[21] = DataStatic.Stop_Bit_0;

		bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
		return bypass;
	}

	public static byte[] EQ(int Index, int Type) {
		byte[] bypass = null;
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			bypass = new byte[22];
			bypass[bypass.length - 4] = 1;
		} else {
			bypass = new byte[22];
			bypass[bypass.length - 4] = 0;
		}
		bypass[0] = DataStatic.Strat_Bit_0;
		bypass[1] = DataStatic.Strat_Bit_1;
		bypass[2] = DataStatic.Strat_Bit_2;
		bypass[3] = DataStatic.Packet_Length_1;
		bypass[4] = (byte) 22;
		bypass[5] = DataStatic.Local_ID_1;
		bypass[6] = 22;
		bypass[7] = 0;
		bypass[8] = 0;
		bypass[9] = DataStatic.Data_Type_1;
		bypass[10] = 70;
		bypass[11] = 0;

		bypass[12] = (byte) Index;
		bypass[13] = (byte) Type;
		bypass[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		bypass[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		bypass[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
		bypass[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));

		bypass[19] = 0;

		bypass[20] = DataStatic.Check_Bit;
		bypass[21] = DataStatic.Stop_Bit_0;

		bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
		return bypass;
	}

	/**
	 * Sends one stored band with a single field replaced by value. type 0 puts value into bytes
	 * 14-15 as an already converted frequency ID. type 1 treats value as a gain ID and sends 72
	 * minus it. type 2 puts value into byte 16 as a Q factor ID.
	 */
	public static byte[] EQ(int Index, int value, int type) {
		// For any type other than 0, 1 or 2, the switch leaves this array as it is. The caller
		// then gets 22 zero bytes, with no header and no getEncriptData byte.
		byte[] bypass = new byte[22];

		// bypass2 only carries the bypass flag. It is indexed with bypass.length, which is 22 on
		// every path.
		byte[] bypass2;
		if (Channel.getInstance().EQdatas[Index].bypass == true) {
			bypass2 = new byte[22];
			bypass2[bypass.length - 4] = 1;
		} else {
			bypass2 = new byte[22];
			bypass2[bypass.length - 4] = 0;
		}

		switch (type) {
		case 0:
			bypass = new byte[22];
			bypass[0] = DataStatic.Strat_Bit_0;
			bypass[1] = DataStatic.Strat_Bit_1;
			bypass[2] = DataStatic.Strat_Bit_2;
			bypass[3] = DataStatic.Packet_Length_1;
			bypass[4] = (byte) 22;
			bypass[5] = DataStatic.Local_ID_1;
			bypass[6] = 22;
			bypass[7] = 0;
			bypass[8] = 0;
			bypass[9] = DataStatic.Data_Type_1;
			bypass[10] = 70;
			bypass[11] = 0;
			bypass[12] = (byte) Index;
			bypass[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			// value is split as given, with no getFreqID conversion. For example, 1234 gives 12
			// and 34.
			bypass[14] = (byte) (value / 100);
			bypass[15] = (byte) (value % 100);
			bypass[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
			bypass[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));
			bypass[18] = bypass2[bypass.length - 4];
			bypass[19] = 0;

			bypass[20] = DataStatic.Check_Bit;
			bypass[21] = DataStatic.Stop_Bit_0;

			bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
			break;
		case 1:
			bypass = new byte[22];
			bypass[0] = DataStatic.Strat_Bit_0;
			bypass[1] = DataStatic.Strat_Bit_1;
			bypass[2] = DataStatic.Strat_Bit_2;
			bypass[3] = DataStatic.Packet_Length_1;
			bypass[4] = (byte) 22;
			bypass[5] = DataStatic.Local_ID_1;
			bypass[6] = 22;
			bypass[7] = 0;
			bypass[8] = 0;
			bypass[9] = DataStatic.Data_Type_1;
			bypass[10] = 70;
			bypass[11] = 0;
			bypass[12] = (byte) Index;
			bypass[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			bypass[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
			bypass[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
			bypass[16] = (byte) Final.getQfactorID(Channel.getInstance().EQdatas[Index].qfactor);
			bypass[17] = (byte) (72 - value);
			bypass[18] = bypass2[bypass.length - 4];
			bypass[19] = 0;

			bypass[20] = DataStatic.Check_Bit;
			bypass[21] = DataStatic.Stop_Bit_0;

			bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
			break;
		case 2:
			bypass = new byte[22];
			bypass[0] = DataStatic.Strat_Bit_0;
			bypass[1] = DataStatic.Strat_Bit_1;
			bypass[2] = DataStatic.Strat_Bit_2;
			bypass[3] = DataStatic.Packet_Length_1;
			bypass[4] = (byte) 22;
			bypass[5] = DataStatic.Local_ID_1;
			bypass[6] = 22;
			bypass[7] = 0;
			bypass[8] = 0;
			bypass[9] = DataStatic.Data_Type_1;
			bypass[10] = 70;
			bypass[11] = 0;
			bypass[12] = (byte) Index;
			bypass[13] = (byte) Channel.getInstance().EQdatas[Index].type;
			bypass[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
			bypass[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
			bypass[16] = (byte) value;
			bypass[17] = (byte) (72 - Final.getGainID(Channel.getInstance().EQdatas[Index].gain));
			bypass[18] = bypass2[bypass.length - 4];
			bypass[19] = 0;

			bypass[20] = DataStatic.Check_Bit;
			bypass[21] = DataStatic.Stop_Bit_0;

			bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
			break;
		}
		return bypass;
	}

	/**
	 * Crossover frame, 20 bytes and command 7. It carries no Q or gain bytes.
	 */
	public static byte[] HLP(int Index, double frequency) {
		byte[] bypass = new byte[20];
		bypass[0] = DataStatic.Strat_Bit_0;
		bypass[1] = DataStatic.Strat_Bit_1;
		bypass[2] = DataStatic.Strat_Bit_2;
		bypass[3] = DataStatic.Packet_Length_1;
		bypass[4] = (byte) 20;
		bypass[5] = DataStatic.Local_ID_1;
		bypass[6] = 22;
		bypass[7] = 0;
		bypass[8] = 0;
		bypass[9] = DataStatic.Data_Type_1;
		bypass[10] = 7;
		bypass[11] = 0;
		// The device numbers crossovers in reverse. Index 9 goes out as 0 and index 8 as 1, the
		// same order SetLoadToDevice uses.
		bypass[12] = (byte) (9 - Index);
		bypass[13] = (byte) Channel.getInstance().EQdatas[Index].filter;

		// The filter is encoded as 0 when it is 0, otherwise filter plus 3. For example, filter 1
		// is sent as 4. The test is made on the byte-cast value.
		if (bypass[13] == 0)
			bypass[13] = (byte) Channel.getInstance().EQdatas[Index].filter;
		else
			bypass[13] = (byte) (Channel.getInstance().EQdatas[Index].filter + 3);

		bypass[14] = (byte) (Final.getFreqID(frequency) / 100);
		bypass[15] = (byte) (Final.getFreqID(frequency) % 100);
		bypass[16] = 0;
		bypass[17] = 0;

		bypass[18] = DataStatic.Check_Bit;
		bypass[19] = DataStatic.Stop_Bit_0;

		bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
		return bypass;
	}

	/**
	 * Same frame as the other HLP, but Filter comes from the argument and the frequency from the
	 * stored band.
	 */
	public static byte[] HLP(int Index, int Filter) {
		byte[] bypass = new byte[20];
		bypass[0] = DataStatic.Strat_Bit_0;
		bypass[1] = DataStatic.Strat_Bit_1;
		bypass[2] = DataStatic.Strat_Bit_2;
		bypass[3] = DataStatic.Packet_Length_1;
		bypass[4] = (byte) 20;
		bypass[5] = DataStatic.Local_ID_1;
		bypass[6] = 22;
		bypass[7] = 0;
		bypass[8] = 0;
		bypass[9] = DataStatic.Data_Type_1;
		bypass[10] = 7;
		bypass[11] = 0;
		bypass[12] = (byte) (9 - Index);
		if (Filter == 0)
			bypass[13] = (byte) Filter;
		else
			bypass[13] = (byte) (Filter + 3);

		bypass[14] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) / 100);
		bypass[15] = (byte) (Final.getFreqID(Channel.getInstance().EQdatas[Index].freq) % 100);
		bypass[16] = 0;
		bypass[17] = 0;

		bypass[18] = DataStatic.Check_Bit;
		bypass[19] = DataStatic.Stop_Bit_0;

		bypass[bypass.length - 2] = DataStatic.getEncriptData(bypass);
		return bypass;
	}

	/**
	 * Gain is sent as a raw byte without ID conversion, unlike SetLoadToDevice, which uses
	 * getFFTGain. Values outside 0-255 wrap modulo 256. The same applies to allbypass, Invert and
	 * Mute.
	 */
	public static byte[] Gain(int Gain) {
		byte[] Gains = new byte[16];
		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 66;
		Gains[11] = 0;
		Gains[12] = (byte) Gain;
		Gains[13] = 0;

		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] allbypass(int value) {
		byte[] Gains = new byte[16];
		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 9;
		Gains[11] = 0;
		Gains[12] = (byte) value;
		Gains[13] = 0;

		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * A 15-byte frame with command 84 and a single zero payload byte at index 12.
	 */
	public static byte[] Reset() {
		byte[] Gains = new byte[15];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 15;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 84;
		Gains[11] = 0;
		Gains[12] = 0;

		Gains[13] = DataStatic.Check_Bit;
		Gains[14] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] Invert(int Invert) {
		byte[] Gains = new byte[16];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 77;
		Gains[11] = 0;
		Gains[12] = (byte) Invert;
		Gains[13] = 0;

		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] Mute(int mute) {
		byte[] Gains = new byte[16];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 101;
		Gains[11] = 0;
		Gains[12] = (byte) mute;
		Gains[13] = 0;

		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * The frames from here on put machine_ID_1/2 and Local_ID_1/2 in bytes 5-8. The frames above
	 * put Local_ID_1 at 5 and the literal 22 at 6.
	 */
	public static byte[] Device_Connect() {
		byte[] Gains = new byte[20];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 20;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 19;
		Gains[11] = DataStatic.DEVICE_CONNECTING;
		Gains[12] = DataStatic.Group;

		Gains[13] = DataStatic.Cloud_1;
		Gains[14] = DataStatic.Cloud_2;
		Gains[15] = DataStatic.Cloud_3;
		Gains[16] = DataStatic.Cloud_4;
		Gains[17] = DataStatic.Cloud_5;

		Gains[18] = DataStatic.Check_Bit;
		Gains[19] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] WorMode() {
		byte[] Gains = new byte[20];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 20;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 12;
		Gains[11] = DataStatic.WorMode;
		Gains[12] = DataStatic.Group;

		Gains[13] = DataStatic.Cloud_1;
		Gains[14] = DataStatic.Cloud_2;
		Gains[15] = DataStatic.Cloud_3;
		Gains[16] = DataStatic.Cloud_4;
		Gains[17] = DataStatic.Cloud_5;

		Gains[18] = DataStatic.Check_Bit;
		Gains[19] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] Tempareture() {
		byte[] Gains = new byte[20];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 20;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 13;

		Gains[11] = DataStatic.Tempareture;
		Gains[12] = DataStatic.Group;

		Gains[13] = DataStatic.Cloud_1;
		Gains[14] = DataStatic.Cloud_2;
		Gains[15] = DataStatic.Cloud_3;
		Gains[16] = DataStatic.Cloud_4;
		Gains[17] = DataStatic.Cloud_5;

		Gains[18] = DataStatic.Check_Bit;
		Gains[19] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * A 15-byte frame. Cloud_1 sits at index 12, directly before Check_Bit.
	 */
	public static byte[] Recall() {
		byte[] Gains = new byte[15];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 15;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 92;

		Gains[11] = 0;
		Gains[12] = DataStatic.Cloud_1;

		Gains[13] = DataStatic.Check_Bit;
		Gains[14] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] RESET_DEVICE_NAME() {
		byte[] Gains = new byte[19];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 19;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		// The cast keeps the low 8 bits, so this byte is 0xAA on the wire, although Java reads it
		// as -86.
		Gains[10] = (byte) 170;

		Gains[11] = DataStatic.Group;
		Gains[12] = DataStatic.Cloud_1;
		Gains[13] = DataStatic.Cloud_2;
		Gains[14] = DataStatic.Cloud_3;
		Gains[15] = DataStatic.Cloud_4;
		Gains[16] = DataStatic.Cloud_5;

		Gains[17] = DataStatic.Check_Bit;
		Gains[18] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] IAP_ACK() {
		byte[] Gains = new byte[19];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 19;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = (byte) 170;

		Gains[11] = DataStatic.Group;
		Gains[12] = DataStatic.Cloud_1;
		Gains[13] = DataStatic.Cloud_2;
		Gains[14] = DataStatic.Cloud_3;
		Gains[15] = DataStatic.Cloud_4;
		Gains[16] = DataStatic.Cloud_5;

		Gains[17] = DataStatic.Check_Bit;
		Gains[18] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] ACK() {
		byte[] Gains = new byte[19];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 19;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = (byte) 14;

		Gains[11] = DataStatic.Group;
		Gains[12] = DataStatic.Cloud_1;
		Gains[13] = DataStatic.Cloud_2;
		Gains[14] = DataStatic.Cloud_3;
		Gains[15] = DataStatic.Cloud_4;
		Gains[16] = DataStatic.Cloud_5;

		Gains[17] = DataStatic.Check_Bit;
		Gains[18] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * Only the first 10 bytes of m_DeviceName are sent, so that array needs at least 10 entries.
	 */
	public static byte[] Device_Name() {
		byte[] Gains = new byte[29];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 29;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 17;

		Gains[11] = DataStatic.m_DeviceName[0];
		Gains[12] = DataStatic.m_DeviceName[1];
		Gains[13] = DataStatic.m_DeviceName[2];
		Gains[14] = DataStatic.m_DeviceName[3];
		Gains[15] = DataStatic.m_DeviceName[4];

		Gains[16] = DataStatic.m_DeviceName[5];
		Gains[17] = DataStatic.m_DeviceName[6];
		Gains[18] = DataStatic.m_DeviceName[7];
		Gains[19] = DataStatic.m_DeviceName[8];
		Gains[20] = DataStatic.m_DeviceName[9];

		Gains[21] = DataStatic.Group;
		Gains[22] = DataStatic.Cloud_1;
		Gains[23] = DataStatic.Cloud_2;
		Gains[24] = DataStatic.Cloud_3;
		Gains[25] = DataStatic.Cloud_4;
		Gains[26] = DataStatic.Cloud_5;

		Gains[27] = DataStatic.Check_Bit;
		Gains[28] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * data is copied into the shared buffer. Longer input is cut to 16 bytes, and shorter input is
	 * padded with zeros. For example, a 5-byte name gets 11 trailing zeros. A null data throws
	 * NullPointerException at data.length.
	 */
	public static byte[] RESET_Device_Name(byte[] data) {
		for (int i = 0; i < resetDeviceName.length; ++i) {
			if (i < data.length) {
				resetDeviceName[i] = data[i];
			} else {
				resetDeviceName[i] = 0;
			}
		}
		byte[] Gains = new byte[35];

		// This frame uses literal header and trailer bytes instead of DataStatic constants, so
		// changing those constants does not change this frame.
		Gains[0] = 1;
		Gains[1] = (byte) 32;
		Gains[2] = 3;
		Gains[3] = 0;

		Gains[4] = (byte) 35;
		Gains[5] = 0;
		Gains[6] = 22;
		Gains[7] = 16;
		Gains[8] = 0;

		Gains[9] = 0;
		Gains[10] = 88;

		Gains[11] = resetDeviceName[0];
		Gains[12] = resetDeviceName[1];
		Gains[13] = resetDeviceName[2];
		Gains[14] = resetDeviceName[3];
		Gains[15] = resetDeviceName[4];
		Gains[16] = resetDeviceName[5];
		Gains[17] = resetDeviceName[6];
		Gains[18] = resetDeviceName[7];
		Gains[19] = resetDeviceName[8];
		Gains[20] = resetDeviceName[9];
		Gains[21] = resetDeviceName[10];
		Gains[22] = resetDeviceName[11];
		Gains[23] = resetDeviceName[12];
		Gains[24] = resetDeviceName[13];
		Gains[25] = resetDeviceName[14];
		Gains[26] = resetDeviceName[15];

		// Bytes 27-33 stay zero. Byte 34 is the literal 64, and getEncriptData fills byte 33.
		Gains[27] = 0;
		Gains[28] = 0;
		Gains[29] = 0;
		Gains[30] = 0;
		Gains[31] = 0;
		Gains[32] = 0;
		Gains[33] = 0;
		Gains[34] = 64;

		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;

	}

	public static byte[] Detect_Device_Name() {
		byte[] Gains = new byte[14];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 14;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;

		Gains[7] = 0;
		Gains[8] = 0;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 89;
		Gains[11] = 0;

		Gains[12] = DataStatic.Check_Bit;
		Gains[13] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * Bytes 9 and 10 are the literals 1 and 4 here, not Data_Type_1 and a command code.
	 */
	public static byte[] GetPresetFromDevice() {
		byte[] Gains = new byte[14];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 14;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;

		Gains[7] = 0;
		Gains[8] = 0;

		Gains[9] = 1;
		Gains[10] = 4;

		Gains[11] = 0;

		Gains[12] = DataStatic.Check_Bit;
		Gains[13] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * The preset number goes in byte 12 as one byte. Numbers above 255 wrap.
	 */
	public static byte[] SavePresetToDevice(int number) {
		byte[] Gains = new byte[16];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;

		Gains[7] = 0;
		Gains[8] = 0;

		Gains[9] = 0;
		Gains[10] = 16;
		Gains[11] = 0;
		Gains[12] = (byte) number;
		Gains[13] = 0;

		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	public static byte[] Delay(int Delay) {
		byte[] Gains = new byte[16];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;
		Gains[4] = (byte) 16;
		Gains[5] = DataStatic.Local_ID_1;
		Gains[6] = 22;
		Gains[7] = 0;
		Gains[8] = 0;
		Gains[9] = 0;
		Gains[10] = 74;

		// The same delay byte is written to both 11 and 12, as SetLoadToDevice does with bytes 13
		// and 14.
		Gains[12] = Gains[11] = (byte) Delay;
		Gains[13] = 0;
		Gains[14] = DataStatic.Check_Bit;
		Gains[15] = DataStatic.Stop_Bit_0;

		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);
		return Gains;
	}

	/**
	 * Writes a whole Channel in one 84-byte frame. It uses the load argument, not
	 * Channel.getInstance(). load.EQdatas must have at least 10 entries, because indices 0-9 are
	 * read.
	 */
	public static byte[] SetLoadToDevice(Channel load) {
		byte[] Gains = new byte[84];

		Gains[0] = DataStatic.Strat_Bit_0;
		Gains[1] = DataStatic.Strat_Bit_1;
		Gains[2] = DataStatic.Strat_Bit_2;
		Gains[3] = DataStatic.Packet_Length_1;

		Gains[4] = (byte) 84;
		Gains[5] = DataStatic.machine_ID_1;
		Gains[6] = DataStatic.machine_ID_2;
		Gains[7] = DataStatic.Local_ID_1;
		Gains[8] = DataStatic.Local_ID_2;

		Gains[9] = DataStatic.Data_Type_1;
		Gains[10] = 93;
		Gains[11] = 0;

		Gains[12] = (byte) Final.getFFTGain(load.Gain);
		Gains[13] = (byte) load.Delay_num;
		Gains[14] = (byte) load.Delay_num;

		Gains[15] = (byte) (load.Invert ? 1 : 0);
		Gains[16] = (byte) (load.Mute ? 1 : 0);
		Gains[17] = (byte) (load.allbypass ? 1 : 0);
		Gains[18] = 0;

		// The offsets must add up to 84. That is 19 fixed bytes, plus 8 bands of 6 bytes (48),
		// plus 2 crossovers of 4 bytes (8), plus 7 zero bytes, plus 2 trailer bytes. If any field
		// is added or removed, the array size and byte 4 must change with it.
		int currentIndex = 19;

		// Each band takes 6 bytes: type, frequency hundreds, frequency remainder, Q ID, 72 minus
		// gain ID, and bypass. Bypass is 1 when set, unlike the inverted flag in EQ(int).
		for (int i = 0; i < 8; i++) {
			Gains[currentIndex++] = (byte) load.EQdatas[i].type;
			Gains[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) / 100);
			Gains[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) % 100);
			Gains[currentIndex++] = (byte) Final.getQfactorID(load.EQdatas[i].qfactor);
			Gains[currentIndex++] = (byte) (72 - Final.getGainID(load.EQdatas[i].gain));
			Gains[currentIndex++] = (byte) (load.EQdatas[i].bypass ? 1 : 0);
		}

		// the two crossover filters are written in reverse order
		for (int i = 9; i >= 8; i--) {
			// This uses the same filter encoding as HLP: 0 stays 0, and anything else is sent as
			// filter plus 3.
			Gains[currentIndex++] = (byte) (load.EQdatas[i].filter == 0 ? 0 : load.EQdatas[i].filter + 3);

			Gains[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) / 100);
			Gains[currentIndex++] = (byte) (Final.getFreqID(load.EQdatas[i].freq) % 100);
			Gains[currentIndex++] = 0;
		}

		// These seven zero bytes bring currentIndex to 82, so Check_Bit lands at length-2, where
		// getEncriptData then writes.
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;
		Gains[currentIndex++] = 0;

		Gains[currentIndex++] = DataStatic.Check_Bit;
		Gains[currentIndex++] = DataStatic.Stop_Bit_0;
		Gains[Gains.length - 2] = DataStatic.getEncriptData(Gains);

		return Gains;
	}

}
