/*
 * Tests the connection protocol at three levels. First, frames sent over a real loopback socket
 * must be split and applied however the bytes are grouped into reads. Second,
 * handleReceiveCommand, called directly, must ignore a frame with an index out of range. Third,
 * every SendCommand and DataStatic frame must keep the same header, length, checksum and stop
 * byte. AppHarness supplies the activity and leftMenu(), through which both connecting and parsing
 * take place. The last test covers how MAC bytes and device-name codes become text.
 */
package com.global.toa.fbp12b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.domain.IpManager;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.utils.UdpDetectUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * The rules under connecting: how received bytes become frames, which frames are refused,
 * how sent frames are laid out, and how MAC addresses and device names are shown.
 */
public class ProtocolTest extends AppHarness {

	/**
	 * Frames are joined so that several arrive in a single write and the reader has to split them.
	 */
	private static byte[] join(byte[]... frames) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] frame : frames) out.write(frame);
		return out.toByteArray();
	}

	@Test
	public void receivedBytesAreSplitIntoFrames() throws Exception {
		Socket link;
		try (ServerSocket server = new ServerSocket()) {
			// setReuseAddress lets the port bind again even if an earlier run left it waiting to
			// close.
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.3", 5000));
			IpManager.getInstance().addIP("127.0.0.3");
			// Selecting list row 0 makes the app connect to the address just added, on port 5000.
			leftMenu().checkListClickItemPosition(0);
			link = server.accept();
		}
		waitFor("the connection", () -> DataStatic.IS_CONNECT);
		try (OutputStream out = link.getOutputStream()) {
			out.write(join(SendCommand.Gain(20), SendCommand.Mute(1)));
			// Both frames from one write take effect: Gain(20) sets the model gain to FFTGain[20],
			// and Mute(1) sets Mute.
			waitFor("two frames from one read", () -> Channel.getInstance().Gain == Final.FFTGain[20]
					&& Channel.getInstance().Mute);
			byte[] invert = SendCommand.Invert(1);
			// The Invert frame is cut after 7 bytes, and the sleep makes the two halves arrive in
			// separate reads, so the reader must hold the partial frame until the rest arrives.
			out.write(Arrays.copyOf(invert, 7));
			out.flush();
			Thread.sleep(300);
			out.write(Arrays.copyOfRange(invert, 7, invert.length));
			waitFor("one frame from two reads", () -> Channel.getInstance().Invert);
			byte[] wrongStart = SendCommand.Delay(50);
			// A first byte of 0x02 does not match the header byte 1, so the Delay frame is
			// refused, but the Mute(0) after it in the same write must still be parsed.
			wrongStart[0] = 0x02;
			out.write(join(wrongStart, SendCommand.Mute(0)));
			waitFor("the frame after the wrong one", () -> !Channel.getInstance().Mute);
			assertEquals(0, Channel.getInstance().Delay_num);
		}
	}

	/** A recall reply laid out as the device sends it: gain index 20, band k at frequency index 10 k. */
	private static byte[] recall() {
		// The reply starts with the Recall request's first 11 bytes. Byte 4 holds the total
		// length, byte 12 the gain index, and bytes 19 to 66 eight six-byte band groups (type, two
		// frequency bytes, Q 25, gain 36, bypass 0). The last byte is the 0x40 stop byte. Band k's
		// second frequency byte is 10 k, and the test reads this as frequency index 10 k.
		byte[] data = new byte[247];
		System.arraycopy(SendCommand.Recall(), 0, data, 0, 11);
		data[4] = (byte) 247;
		data[12] = 20;
		for (int k = 0; k < 8; k++) {
			byte[] band = {1, 0, (byte) (10 * k), 25, 36, 0};
			System.arraycopy(band, 0, data, 19 + 6 * k, 6);
		}
		data[68] = 3;
		data[246] = 0x40;
		return data;
	}

	@Test
	public void framesWithIndexesOutOfRangeAreIgnored() throws Exception {
		byte[] badQ = recall();
		// Each bad frame differs from a good one in a single byte. Here band 4's Q byte is set to
		// 120, past the last of QFactorTable's 101 indexes.
		badQ[19 + 6 * 3 + 3] = 120;
		byte[] notZero = recall();
		notZero[11] = 1;
		byte[] badBand = SendCommand.EQ(0);
		badBand[12] = 12;
		byte[] badFilterFrequency = SendCommand.HLP(8, 1);
		badFilterFrequency[14] = 4;
		for (byte[] frame : new byte[][]{badQ, notZero, badBand, badFilterFrequency}) {
			leftMenu().handleReceiveCommand(frame, null);
		}
		// None of the four frames may change the model, so the gain, band 1 and EQdatas[8] keep
		// their initial values.
		assertEquals(0.0, Channel.getInstance().Gain, 0);
		assertEquals(30.5, Channel.getInstance().EQdatas[0].freq, 0);
		assertEquals(20.6, Channel.getInstance().EQdatas[8].freq, 0);
		TcpConn.getInstance().init(null, new Object());
		leftMenu().handleReceiveCommand(recall(), null);
		assertEquals(Final.FFTGain[20], Channel.getInstance().Gain, 0);
		assertEquals(Final.FreqTable[70], Channel.getInstance().EQdatas[7].freq, 0);
		assertEquals(Final.FreqTable[300], Channel.getInstance().EQdatas[9].freq, 0);
	}

	@Test
	public void sentFramesCarryHeaderLengthChecksumAndStop() {
		Channel.getInstance().initEQ();
		byte[][] frames = {SendCommand.ACK(), SendCommand.Recall(), SendCommand.Detect_Device_Name(),
				SendCommand.GetPresetFromDevice(), SendCommand.EQ(0), SendCommand.EQ(1, 2), SendCommand.EQ(2, 5, 0),
				SendCommand.EQ(3, 1000.0, 6.0), SendCommand.HLP(8, 1), SendCommand.HLP(9, 20160.0), SendCommand.Gain(121),
				SendCommand.allbypass(1), SendCommand.Invert(1), SendCommand.Mute(1), SendCommand.Delay(170),
				SendCommand.Reset(), SendCommand.SavePresetToDevice(3), SendCommand.SetLoadToDevice(Channel.getInstance()),
				SendCommand.RESET_Device_Name("STAGE".getBytes()), DataStatic.putPin(), DataStatic.lock(), DataStatic.unlock()};
		for (byte[] f : frames) {
			// Byte 10 is used as the label because it differs between commands.
			String name = "command " + f[10];
			assertArrayEquals(name, new byte[]{1, 0x20, 3, 0}, Arrays.copyOf(f, 4));
			assertEquals(name, f.length, f[4] & 0xFF);
			assertEquals(name, 0x40, f[f.length - 1]);
			int sum = 0;
			// The checksum byte, second from the end, must equal the low byte of the sum of every
			// other byte taken as unsigned.
			for (int i = 0; i < f.length; i++) if (i != f.length - 2) sum += f[i] & 0xFF;
			assertEquals(name, (byte) sum, f[f.length - 2]);
		}
		byte[] eq = frames[7];
		// The bytes checked for EQ(3, 1000.0, 6.0) include its band number 3, and the expected
		// gain byte is written as 72 - 48, that is 24.
		assertArrayEquals(new byte[]{70, 0, 3, 1, 1, 69, 25, 72 - 48, 0}, Arrays.copyOfRange(eq, 10, 19));
		assertArrayEquals(new byte[]{7, 0, 1, 4}, Arrays.copyOfRange(frames[8], 10, 14));
		byte[] load = frames[17];
		// The full load frame is 84 bytes. Byte 12 holds gain index 121 after initEQ, and band 1's
		// group at bytes 19 to 24 uses the same six-byte layout as recall().
		assertEquals(84, load.length);
		assertEquals(121, load[12]);
		assertArrayEquals(new byte[]{1, 0, 18, 25, 36, 0}, Arrays.copyOfRange(load, 19, 25));
		// Delay(170) writes 170 into both bytes 11 and 12. The casts are needed because 170 does
		// not fit in a signed byte.
		assertArrayEquals(new byte[]{(byte) 170, (byte) 170}, Arrays.copyOfRange(frames[14], 11, 13));
		// Name bytes start at byte 11.
		assertEquals('S', frames[18][11]);
	}

	@Test
	public void macAndDeviceNamesAreFormatted() throws Exception {
		// Each byte is printed as two upper-case hex digits, with 0xFF read as unsigned, and the
		// bytes are joined with colons.
		assertEquals("0A:FF:00:01:02:03", UdpDetectUtil.gostring(new byte[]{10, (byte) 0xFF, 0, 1, 2, 3}));
		// The buffer is zeroed first so that no bytes left over from earlier tests lengthen the
		// name.
		Arrays.fill(DataStatic.m_DeviceName, (byte) 0);
		System.arraycopy(new byte[]{1, 10, 11, 36, 37, 62, 63}, 0, DataStatic.m_DeviceName, 0, 7);
		// With true, each byte is a character code: 1 and 10 give '0' and '9', 11 and 36 'A' and
		// 'Z', 37 and 62 'a' and 'z', and 63 a dot. With false, the bytes are read as plain ASCII.
		assertEquals("09AZaz.", leftMenu().nameOfDeviceName(true));
		Arrays.fill(DataStatic.m_DeviceName, (byte) 0);
		System.arraycopy("FB-P12B".getBytes(), 0, DataStatic.m_DeviceName, 0, 7);
		assertEquals("FB-P12B", leftMenu().nameOfDeviceName(false));
	}
}
