/*
 * Finds responders on the local network over UDP and records only their IP addresses in IpManager.
 * A sender thread transmits the command three times. A receiver thread, sharing detectSocket,
 * records the source address of every reply except this device's own. The receiver stops after 2 s
 * without a reply or on any error, then closes the socket and posts message 2 to the handler, so
 * each instance runs one scan.
 */
package com.obdemex.williamxia.fbp12b.utils;

import android.os.Handler;
import android.util.Log;

import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.domain.IpManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;

public class UdpDetectUtil3 {
	private static final String TAG = "UdpDetectUtil";
	private DatagramSocket detectSocket;

	private String remoteAddress;
	private int recePort;
	private int sendPort;
	private byte[] sendCommand;
	private byte[] receCommand;

	private Handler mHandler;

	private String LocalNet = "";


	public UdpDetectUtil3(String remoteAddress, int recePortPort, int sendPort,
						 byte[] sendCommand, byte[] receCommand, Handler handler) {
		try {
			// Binds directly to the receive port with a 2 s receive timeout; a failure is only
			// logged and can leave detectSocket null.
			detectSocket = new DatagramSocket(recePortPort);
			detectSocket.setSoTimeout(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.remoteAddress = remoteAddress;
		this.recePort = recePortPort;
		this.sendPort = sendPort;
		this.sendCommand = sendCommand;
		this.receCommand = receCommand;
		this.mHandler = handler;
	}

	public void startDetect() {

		new Thread(new SendUdp()).start();
		new Thread(new ReceiveUdp()).start();

	}

	/**
	 * Only logs: each byte becomes lowercase two-digit hex followed by a space, so {0x01, 0xAB}
	 * logs "01 ab ".
	 */
	public static void gostring(byte[] a) {

		String sMac = "";
		for (int i = 0; i < a.length; i++) {

			int b = a[i] & 0xFF;
			String tempS = Integer.toHexString(b);
			if (tempS.length() == 1) {
				tempS = "0" + tempS;
			}
			tempS = tempS + " ";
			sMac = sMac + tempS;
		}
		Log.i(TAG, "命令：" + sMac);
		VDebug.println("命令：" + sMac);
	}

	class SendUdp implements Runnable {

		@Override
		public void run() {
			// count++ < 3 tests 0, 1 and 2 before incrementing, so after a 100 ms start delay the
			// command goes out three times, 80 ms apart.
			int count = 0;
			try {
				Thread.sleep(100);
				VDebug.println("Send thread started.....");
				InetAddress local = InetAddress.getByName(remoteAddress);
				while (count++ < 3) {
					DatagramPacket dp = new DatagramPacket(sendCommand,
							sendCommand.length, local, sendPort);
					detectSocket.send(dp);
					Thread.sleep(80);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class ReceiveUdp implements Runnable {

		@Override
		public void run() {

			try {
				// LocalNet is set before listening so that replies from this device's own address
				// are not added. It holds the first IPv4 address printIp finds, which may be
				// loopback.
				printIp();
				// Exits only through an exception, normally the 2 s timeout once replies stop.
				while (true) {
					byte[] re = new byte[1024];
					DatagramPacket dp = new DatagramPacket(re, re.length);
					detectSocket.receive(dp);
					dp.getData();
					VDebug.println("成功获取到了服务器返回的IP"
							+ dp.getAddress().getHostAddress() + "--端口是--"
							+ dp.getPort());
					VDebug.println("本地地址是=====" + LocalNet);
					// The comparison is by host-address string, so a device replying several times
					// is passed to IpManager once per reply.
					if (!LocalNet.equals(dp.getAddress().getHostAddress())) {
						IpManager.getInstance().addIP(
								dp.getAddress().getHostAddress());
					}
					VDebug.println("---size"
							+ IpManager.getInstance().getIpAddress().size());
				}

			} catch (SocketTimeoutException e) {
				VDebug.println("已经超时....");
			} catch (Exception e) {
				VDebug.println("UDP扫描出现了异常情况....");
			} finally {
				VDebug.println("已经跳出接收循环----");
				// Runs on every exit: it refreshes LocalNet, closes the socket and posts message 2
				// to the handler.
				printIp();
				if (detectSocket != null) {
					detectSocket.close();
				}
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Stores the first IPv4 address found across all interfaces in LocalNet and logs each
	 * interface's details along the way. If none is found or enumeration fails, LocalNet is left
	 * unchanged.
	 */
	private final void printIp() {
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
						VDebug.println("本机地址是--------------"
								+ inetAddr4.getHostAddress());
						LocalNet = inetAddr4.getHostAddress();
						return;
					}
				}
			}

		} catch (IOException e) {
		}

	}

}
