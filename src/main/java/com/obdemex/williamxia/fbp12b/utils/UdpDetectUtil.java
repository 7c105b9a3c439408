/*
 * Finds devices on the local network over UDP. One pooled task sends a command datagram to a given
 * address and port. Another listens on the bound receive port and records, in the IpManager
 * singleton, each reply's sender IP and the MAC carried in it. Both tasks share detectSocket and
 * LocalNet. Listening runs until the socket times out or fails; the socket is then closed and
 * message 2 goes to the handler, so an instance serves one scan.
 */
package com.obdemex.williamxia.fbp12b.utils;

import android.os.Handler;

import cn.com.williamxia.williampack.utils.qDebug;

import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.domain.IpManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class UdpDetectUtil {
	private static final String TAG = "UdpDetectUtil";
	private DatagramSocket detectSocket;

	private String remoteAddress;
	private int recePort;
	private int sendPort;
	private byte[] sendCommand;
	private byte[] receCommand;

	private Handler mHandler;

	private ThreadPool mThreadPool;

	public static final String IPLocal = "127.0.0.1";
	private String LocalNet = "";

	private static int count = 0;

	public String strWifiIP = "";


	public UdpDetectUtil(String remoteAddress, int recePortPort, int sendPort,
			byte[] sendCommand, byte[] receCommand, Handler handler) {
		try {
			// The socket is created unbound so that address reuse can be enabled before bind,
			// since reuse must be set before binding. Receives block for at most 10 s. A failure
			// here is only logged, which can leave detectSocket null or unbound while the fields
			// below are still assigned.
			detectSocket = new DatagramSocket(null);
			detectSocket.setReuseAddress(true);
			detectSocket.setSoTimeout(10000);
			detectSocket.bind(new InetSocketAddress(recePortPort));
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.remoteAddress = remoteAddress;
		this.recePort = recePortPort;
		this.sendPort = sendPort;
		this.sendCommand = sendCommand;
		this.receCommand = receCommand;
		this.mHandler = handler;

		mThreadPool = ThreadPool.getInstance();
	}

	public void startDetect() {
		mThreadPool.getCachePool().execute(new SendUdp());
		mThreadPool.getCachePool().execute(new ReceiveUdp());

	}

	/**
	 * Formats bytes as uppercase two-digit hex joined by colons, with no trailing colon. For
	 * example, {0x0A, 0xB3} builds "0a:" then "b3" and returns "0A:B3". An empty array gives an
	 * empty string.
	 */
	public static String gostring(byte[] a) {
		String firstPart = "";
		for (int i = 0; i < a.length; i++) {
			int b = a[i] & 0xFF;
			String tempS = Integer.toHexString(b);
			if (tempS.length() == 1) {
				tempS = "0" + tempS;
			}

			tempS = tempS + ":";

			if (i == a.length - 1) {
				tempS = tempS.substring(0, tempS.length() - 1);

			}
			firstPart = firstPart + tempS;
		}
		String MACAddress = firstPart.toUpperCase();
		VDebug.println("mac：" + MACAddress);
		return MACAddress;
	}

	/**
	 * Uppercases one character at a time. A character equal to its own lowercase form (a lowercase
	 * letter or a non-letter) is replaced by its uppercase form, and any other character stays as
	 * it is, so "aB1" becomes "AB1". An empty string is returned unchanged.
	 */
	public static String toUpperCase(String lower) {
		String upper = lower;
		int index = 0;
		while (index < upper.length()) {
			String upperLetter = upper.substring(index, index + 1);
			String lowerLetter = upper.substring(index, index + 1).toLowerCase();
			if (upperLetter.equals(lowerLetter)) {
				upper = upper.substring(0, index) + upperLetter.toUpperCase()
						+ upper.substring(index + 1);
			}
			index++;
		}
		return upper;
	}

	class SendUdp implements Runnable {

		@Override
		public void run() {

			try {
				// Waits 80 ms, then sends the command exactly once; any failure is only logged.
				Thread.sleep(80);
				VDebug.println("Send thread started.....");
				InetAddress local = InetAddress.getByName(remoteAddress);
				DatagramPacket dp = new DatagramPacket(sendCommand,
						sendCommand.length, local, sendPort);
				detectSocket.send(dp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class ReceiveUdp implements Runnable {

		@Override
		public void run() {

			try {
				// LocalNet first takes the first IPv4 address printIp finds. If that is loopback,
				// every address of every interface is scanned and the last non-loopback one wins,
				// which may be IPv6. If printIp2 returns null, the iterator call throws and the
				// generic catch ends the scan.
				printIp();
				if (LocalNet.equals(IPLocal)) {
					Collection<InetAddress> nets = printIp2();
					Iterator<InetAddress> it = nets.iterator();
					while (it.hasNext()) {
						InetAddress net = it.next();
						if (!net.isLoopbackAddress()) {
							LocalNet = net.getHostAddress();
						}
					}

				}

				VDebug.println("---两次结果是===" + LocalNet);
				// If no non-loopback address was found, nothing is received and the finally block
				// runs at once.
				if (!LocalNet.equals(IPLocal)) {

					// The loop has no exit of its own. It ends only when receive throws, normally
					// a SocketTimeoutException after 10 s without a datagram.
					while (true) {
						byte[] re = new byte[1024];
						DatagramPacket dp = new DatagramPacket(re, re.length);
						detectSocket.receive(dp);
						// getData returns the whole 1024-byte buffer, so the logged length is
						// always 1024 rather than the datagram length. Bytes past the datagram are
						// zero because the buffer is new on each pass.
						byte[] macData = dp.getData();
						qDebug.qLog("收到的字节长为："+macData.length);
						VDebug.println("成功获取到了服务器返回的IP"
								+ dp.getAddress().getHostAddress() + "--端口是--"
								+ dp.getPort());

						String mac = dp.getAddress().getHostAddress();
						// Replies from strWifiIP are skipped, but while it is still empty every
						// sender is added. Repeated replies from one device are passed to
						// IpManager again each time.
						if (!strWifiIP.equals(mac)) {
							IpManager.getInstance().addIP(mac);
							// bytes 12..17 of the reply carry the device MAC
							byte[] temp = { macData[12], macData[13],
									macData[14], macData[15], macData[16],
									macData[17] };
							IpManager.getInstance().addMac(gostring(temp));
						}

						VDebug.println("---size"
								+ IpManager.getInstance().getIpAddress().size());

					}
				}

			} catch (SocketTimeoutException e) {
				qDebug.qLog("已经超时....");
			} catch (Exception e) {
				VDebug.println("UDP扫描出现了异常情况....");
			} finally {
				// Runs on every exit: it refreshes LocalNet, closes the shared socket and posts
				// message 2 to the handler.
				VDebug.println("已经跳出接收循环----");
				printIp();
				if (detectSocket != null) {
					detectSocket.close();
				}
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Logs each interface and stores the first IPv4 address found in LocalNet, then returns; that
	 * address can be 127.0.0.1. If none is found or enumeration fails, LocalNet keeps its previous
	 * value.
	 */
	private final void printIp() {
		VDebug.println("------------进入了printIP");
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface intf = interfaces
						.nextElement();
				VDebug.println(intf.toString());
				VDebug.println(intf.getMTU() + " " + intf.isLoopback() + " "
						+ intf.isPointToPoint() + " " + intf.isUp() + " "
						+ intf.isVirtual());
				for (InterfaceAddress interfaceAddress : intf
						.getInterfaceAddresses()) {
					final InetAddress inetAddress = interfaceAddress
							.getAddress();
					if (inetAddress instanceof Inet4Address) {
						Inet4Address inetAddr4 = (Inet4Address) inetAddress;
						LocalNet = inetAddr4.getHostAddress();
						qDebug.qLog("本机地址是--------------" + LocalNet);
						return;
					}
				}
			}

		} catch (IOException e) {
		}
	}

	/**
	 * Gathers every address of every interface, IPv4 and IPv6 alike. It returns null if
	 * getNetworkInterfaces throws, because the list is created only after that call.
	 */
	private Collection<InetAddress> printIp2() {
		VDebug.println("------------进入了printIP2");
		Collection<InetAddress> addresses = null;
		try {
			final Enumeration<NetworkInterface> intfEnum = NetworkInterface
					.getNetworkInterfaces();
			addresses = new ArrayList<InetAddress>();
			while (intfEnum.hasMoreElements()) {
				final Enumeration<InetAddress> inetAddresses = intfEnum
						.nextElement().getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					addresses.add(inetAddresses.nextElement());
				}
			}
		} catch (SocketException e) {
		}
		return addresses;

	}
}
