/*
 * Discovers devices over UDP with two plain threads that share one socket bound to recePort. The
 * sender sends sendCommand to remoteAddress:sendPort three times. The receiver adds to IpManager
 * the IP of every reply not sent from the device's own address. The receiver stops only when a
 * receive waits 2 s with nothing arriving or throws; it then closes the socket and sends message 2
 * to the Handler. No MAC is read from the replies.
 */
package com.global.toa.fbp12b.utils;

import android.os.Handler;
import android.util.Log;

import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.domain.IpManager;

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
    private String LocalNet = "";
    private String remoteAddress;
    private int recePort;
    private int sendPort;
    private byte[] sendCommand;
    private byte[] receCommand;

    private Handler mHandler;

    public UdpDetectUtil3(String remoteAddress, int recePort, int sendPort, byte[] sendCommand, byte[] receCommand, Handler handler) {
        try {
            // Binds straight to recePort without SO_REUSEADDR, and the 2 s timeout ends the scan
            // soon after the last reply arrives.
            detectSocket = new DatagramSocket(recePort);
            detectSocket.setSoTimeout(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.remoteAddress = remoteAddress;
        this.recePort = recePort;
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
     * Logs the bytes as lower-case two-digit hex, each followed by a space, e.g. {0x01, (byte)
     * 0xAB} logs "01 ab "; nothing is returned.
     */
    public static void gostring(byte[] arg) {
        String log = "";
        for (int i = 0; i < arg.length; i++) {
            String strTemp = Integer.toHexString(0xFF & arg[i]);
            if (strTemp.length() == 1) {
                strTemp = "0" + strTemp;
            }
            log += strTemp + " ";
        }
        Log.i("UdpDetectUtil", "命令：" + log);
        VDebug.println("命令：" + log);
    }

    /**
     * LocalNet becomes the first IPv4 address found while enumerating interfaces, with no fallback
     * if that address is loopback.
     */
    private final void printIp() {
        //打印本机地址
        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.
                    getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                VDebug.println(ni.toString());
                VDebug.println(ni.getMTU() + " " + ni.isLoopback() + " " + ni.isPointToPoint() + " " + ni.isUp() + " " + ni.isVirtual());
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (ia.getAddress() instanceof Inet4Address) {     //过滤ipv6地址
                        Inet4Address ipv4 = (Inet4Address) ia.getAddress();
                        VDebug.println("本机地址是--------------" + ipv4.getHostAddress());
                        LocalNet = ipv4.getHostAddress();
                        return;
                    }
                }
            }
        } catch (IOException ex) {
        }
    }

    class SendUdp implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                VDebug.println("Send thread started.....");
                InetAddress address = InetAddress.getByName(remoteAddress);
                int num = 0;
                // num++ < 3 compares before it increments, so sends happen for num 0, 1 and 2:
                // three datagrams 80 ms apart, after a 100 ms start delay.
                while (num++ < 3) {
                    DatagramPacket outPacket = new DatagramPacket(sendCommand, sendCommand.length, address, sendPort);
                    detectSocket.send(outPacket);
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
                printIp();
                // The loop has no exit condition; it ends only through the timeout or another
                // exception, after which finally runs.
                while (true) {
                    // A fresh buffer is made for each packet, so the data of earlier replies is
                    // not overwritten.
                    byte[] data = new byte[1024];
                    DatagramPacket inPacket = new DatagramPacket(data, data.length);
                    detectSocket.receive(inPacket);
                    data = inPacket.getData();

                    VDebug.println("成功获取到了服务器返回的IP" + inPacket.getAddress().getHostAddress() + "--端口是--" + inPacket.getPort());
                    VDebug.println("本地地址是====="+LocalNet);
                    // Skips a datagram sent from the device's own address, so this device is not
                    // listed among the ones found.
                    if (!LocalNet.equals(inPacket.getAddress().getHostAddress())) {
                        IpManager.getInstance().addIP(inPacket.getAddress().getHostAddress());
                    }
                    VDebug.println("---size" + IpManager.getInstance().getIpAddress().size());
                }
            } catch (SocketTimeoutException e) {
                VDebug.println("已经超时....");
            } catch (Exception e) {
                VDebug.println("UDP扫描出现了异常情况....");
            } finally {
                VDebug.println("已经跳出接收循环----");
                // Always runs: the port is released and message 2 tells the Handler the scan is
                // finished, whether it ended by timeout or by error.
                printIp();
                if (detectSocket != null) {
                    detectSocket.close();
                }
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}
