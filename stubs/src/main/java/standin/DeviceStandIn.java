package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the audio processor that the app controls, a device these machines lack. It speaks the
 * app's protocol as the app builds and parses it: it answers discovery on UDP 8000 and 48899 once per
 * request, and on TCP 5000 it answers the name probe, the recall and the preset names, applies and echoes
 * every edit, resets, loads and stores presets, keeps the link alive with heartbeat echoes and meter
 * frames, and ignores what it does not know. Its state is what the app sent it, from plain defaults.
 * It binds the address given on its command line (127.0.0.2 by default), so the app's own ports stay free.
 */
public class DeviceStandIn {
	public static final int TCP_PORT = 5000;
	public static final int[] UDP_PORTS = {8000, 48899};
	/** Offsets in the recall frame; the app's 0x5D preset frame uses the same layout for bytes 12 to 74. */
	public static final int GAIN = 12, DELAY = 13, INVERT = 15, MUTE = 16, ALL_BYPASS = 17, BANDS = 19,
			LOW_PASS = 67, HIGH_PASS = 71, STATE_END = 75;
	private static final byte[] MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x01};

	private final InetAddress address;
	private final List<java.io.Closeable> sockets = new ArrayList<>();
	private final byte[] state = new byte[STATE_END];
	private final byte[][] presets = new byte[12][];
	private final String[] presetNames = new String[12];
	private byte[] name = padded("FB-P12B");
	private byte[] pin = new byte[4];
	private boolean locked;
	private volatile boolean running;

	public DeviceStandIn(String address) throws IOException {
		this.address = InetAddress.getByName(address);
		for (int i = 0; i < presetNames.length; i++) presetNames[i] = "PRESET" + (i + 1);
		resetEq();
	}

	public static void main(String[] args) throws Exception {
		DeviceStandIn device = new DeviceStandIn(args.length > 0 ? args[0] : "127.0.0.2");
		device.start();
		System.out.println("Device stand-in on " + device.address.getHostAddress() + ", TCP " + TCP_PORT
				+ ", UDP " + Arrays.toString(UDP_PORTS));
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		running = true;
		for (int port : UDP_PORTS) {
			DatagramSocket udp = new DatagramSocket(null);
			udp.setReuseAddress(true);
			udp.bind(new InetSocketAddress(address, port));
			sockets.add(udp);
			daemon(() -> answerDiscovery(udp));
		}
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, TCP_PORT));
		sockets.add(server);
		daemon(() -> {
			while (running) {
				try {
					Socket client = server.accept();
					synchronized (sockets) {
						sockets.add(client);
					}
					daemon(() -> serve(client));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public void stop() {
		running = false;
		synchronized (sockets) {
			for (java.io.Closeable socket : sockets) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			sockets.clear();
		}
	}

	/** One byte of the device state, by its offset in the recall frame. */
	public synchronized int get(int offset) {
		return state[offset];
	}

	public synchronized String name() {
		return new String(name, StandardCharsets.UTF_8).trim();
	}

	public synchronized byte[] pin() {
		return pin.clone();
	}

	public synchronized boolean locked() {
		return locked;
	}

	/** The stored state of preset slot 1 to 12, or null while the slot is empty. */
	public synchronized byte[] preset(int slot) {
		return presets[slot - 1];
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	private static byte[] padded(String text) {
		return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
	}

	/** One reply for each request, with the MAC in bytes 12 to 17, sent back to the requester. */
	private void answerDiscovery(DatagramSocket udp) {
		byte[] buffer = new byte[1024];
		while (running) {
			try {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				udp.receive(request);
				byte[] reply = new byte[18];
				System.arraycopy(MAC, 0, reply, 12, MAC.length);
				udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try (Socket socket = client) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			daemon(() -> meter(out));
			byte[] buffer = new byte[4096];
			int size = 0;
			while (running) {
				int n = in.read(buffer, size, buffer.length - size);
				if (n < 0) return;
				size += n;
				size = frames(buffer, size, out);
			}
		} catch (IOException ignored) {
		}
	}

	/** Handles every whole frame at the front of the buffer and returns how many bytes are left. */
	private int frames(byte[] buffer, int size, OutputStream out) throws IOException {
		int start = 0;
		while (size - start >= 5) {
			if (buffer[start] != 0x01 || buffer[start + 1] != 0x20 || buffer[start + 2] != 0x03) {
				start++;
				continue;
			}
			int len = (buffer[start + 3] & 0xFF) * 256 + (buffer[start + 4] & 0xFF);
			if (len < 13 || len > buffer.length) {
				start++;
				continue;
			}
			if (size - start < len) break;
			byte[] frame = Arrays.copyOfRange(buffer, start, start + len);
			start += len;
			byte[] reply = handle(frame);
			if (reply != null) send(out, reply);
		}
		System.arraycopy(buffer, start, buffer, 0, size - start);
		return size - start;
	}

	private synchronized byte[] handle(byte[] f) {
		switch (f[10]) {
			case 0x0E: // heartbeat
				return f;
			case 0x59: { // name probe: the name in bytes 14 to 29
				byte[] reply = frame(32, 0x59);
				System.arraycopy(name, 0, reply, 14, 16);
				return reply;
			}
			case 0x5C: { // recall
				byte[] reply = frame(247, 0x5C);
				System.arraycopy(state, GAIN, reply, GAIN, STATE_END - GAIN);
				return reply;
			}
			case 0x04: { // the twelve preset names, 16 bytes each from byte 13
				byte[] reply = frame(13 + 16 * 12 + 2, 0x04);
				reply[12] = 12;
				for (int i = 0; i < 12; i++) {
					System.arraycopy(padded(presetNames[i]), 0, reply, 13 + 16 * i, 16);
				}
				return reply;
			}
			case 0x46: // one EQ band: type, frequency, Q, gain and bypass from byte 13
				if (f[12] >= 0 && f[12] < 8) System.arraycopy(f, 13, state, BANDS + 6 * f[12], 6);
				return f;
			case 0x07: // byte 12: 0 the low-pass, 1 the high-pass
				System.arraycopy(f, 13, state, f[12] == 0 ? LOW_PASS : HIGH_PASS, 3);
				return f;
			case 0x42:
				state[GAIN] = f[12];
				return f;
			case 0x09:
				state[ALL_BYPASS] = f[12];
				return f;
			case 0x4D:
				state[INVERT] = f[12];
				return f;
			case 0x65:
				state[MUTE] = f[12];
				return f;
			case 0x4A:
				state[DELAY] = state[DELAY + 1] = f[12];
				return f;
			case 0x58:
				name = Arrays.copyOfRange(f, 11, 27);
				return f;
			case 0x54:
				resetEq();
				return f;
			case 0x5D: // a whole preset from the app
				System.arraycopy(f, GAIN, state, GAIN, STATE_END - GAIN);
				return f;
			case 0x10: // store the current state in slot 1 to 12
				if (f[12] >= 1 && f[12] <= 12) presets[f[12] - 1] = Arrays.copyOf(state, STATE_END);
				return f;
			case 0x52: // PIN
				pin = Arrays.copyOfRange(f, 12, 16);
				return null;
			case 0x50: // lock 1, unlock 0
				locked = f[12] == 1;
				return null;
			default:
				return null;
		}
	}

	/** Flat EQ: eight peak bands at 0 dB, Q index 25, spread over the frequency indices; filters off. */
	private synchronized void resetEq() {
		for (int k = 0; k < 8; k++) {
			int freq = 30 * (k + 1);
			byte[] band = {1, (byte) (freq / 100), (byte) (freq % 100), 25, 36, 0};
			System.arraycopy(band, 0, state, BANDS + 6 * k, 6);
		}
		state[LOW_PASS] = 0;
		state[LOW_PASS + 1] = 3;
		state[LOW_PASS + 2] = 0;
		state[HIGH_PASS] = state[HIGH_PASS + 1] = state[HIGH_PASS + 2] = 0;
		state[GAIN] = 121;
	}

	private static byte[] frame(int len, int cmd) {
		byte[] f = new byte[len];
		f[0] = 0x01;
		f[1] = 0x20;
		f[2] = 0x03;
		f[3] = (byte) (len >> 8);
		f[4] = (byte) len;
		f[6] = 0x16;
		f[10] = (byte) cmd;
		f[len - 1] = 0x40;
		int sum = 0;
		for (byte b : f) sum += b & 0xFF;
		f[len - 2] = (byte) sum;
		return f;
	}

	private static void send(OutputStream out, byte[] data) throws IOException {
		synchronized (out) {
			out.write(data);
			out.flush();
		}
	}

	/** A meter frame every second with a changing level, which also keeps the app's read timeout away. */
	private void meter(OutputStream out) {
		int level = 0;
		try {
			while (running) {
				Thread.sleep(1000);
				level = (level + 3) % 25;
				byte[] f = frame(14, 0x0D);
				f[11] = (byte) level;
				send(out, f);
			}
		} catch (Exception ignored) {
		}
	}
}
