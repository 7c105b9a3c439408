/*
 * Discovers devices on the local network over UDP. startDetect puts two tasks on the shared
 * ThreadPool cache pool, and both use detectSocket. One task sends sendCommand once to
 * remoteAddress:sendPort. The other listens on recePort and records each replying host's IP in
 * IpManager, with a MAC made from bytes 12 to 17 of its reply. The receiver first works out the
 * device's own address in LocalNet, then reads until a receive times out or fails, then closes the
 * socket and sends message 2 to the supplied Handler.
 */
package com.global.toa.fbp12b.utils;

import android.os.Handler;

import cn.com.williamxia.williampack.utils.qDebug;

import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.domain.IpManager;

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

public class UdpDetectUtil {
    private static final String TAG = "UdpDetectUtil";
    private DatagramSocket detectSocket;
    public static final String IPLocal = "127.0.0.1";
    private String LocalNet = "";
    private String remoteAddress;
    private int recePort;
    private int sendPort;
    private byte[] sendCommand;
    private byte[] receCommand;
    private static int count = 0;
    /**
     * Replies whose sender address equals this string are not recorded; this class never assigns
     * it, so it only filters if it is set from outside.
     */
    public String strWifiIP = "";

    private Handler mHandler;

    private ThreadPool mThreadPool;

    public UdpDetectUtil(String remoteAddress, int recePort, int sendPort, byte[] sendCommand, byte[] receCommand, Handler handler) {
        try {
            // Created unbound so SO_REUSEADDR can be switched on before binding to recePort, since
            // the option only takes effect if it is set before bind.
            detectSocket = new DatagramSocket(null);
            detectSocket.setReuseAddress(true);
            // Each receive waits at most 10 s, and the resulting SocketTimeoutException is what
            // normally ends the receive loop.
            detectSocket.setSoTimeout(10000);
            detectSocket.bind(new InetSocketAddress(recePort));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.remoteAddress = remoteAddress;
        this.recePort = recePort;
        this.sendPort = sendPort;
        this.sendCommand = sendCommand;
        this.receCommand = receCommand;
        this.mHandler = handler;
        mThreadPool = ThreadPool.getInstance();

    }

    /**
     * Runs the sender and receiver concurrently on the cached pool; results come through IpManager
     * and the Handler message, not a return value.
     */
    public void startDetect() {
        mThreadPool.getCachePool().execute(new SendUdp());
        mThreadPool.getCachePool().execute(new ReceiveUdp());
    }

    /**
     * Joins the bytes as two-digit hex pairs with colons and upper-cases them, e.g. {0x0a, (byte)
     * 0xff, 0x3} gives "0A:FF:03"; masking with 0xFF stops a negative byte such as -1 from
     * becoming ffffffff.
     */
    public static String gostring(byte[] arg) {
        String log = "";
        for (int i = 0; i < arg.length; i++) {
            String strTemp = Integer.toHexString(0xFF & arg[i]);
            if (strTemp.length() == 1) {
                strTemp = "0" + strTemp;
            }
            if (i != arg.length - 1) {
                strTemp += ":";
            }

            log = log + strTemp;

        }
        log = log.toUpperCase();
        VDebug.println("mac：" + log);

        return log;

    }

    /**
     * Replaces every char that toLowerCase leaves unchanged with its upper-case form. For "a1B":
     * "a" and "1" pass the check and become "A" and "1", while "B" fails it and stays, giving
     * "A1B".
     */
    public static String toUpperCase(String sb) {
        int i;
        for (i = 0; i < sb.length(); i++) {
            //  取出单个字符（作判断用）
            String ss = sb.substring(i, i + 1);
            if (ss.equals(ss.toLowerCase())) {
                //判断是否为小字符，
                sb = sb.substring(0, i) + ss.toUpperCase() + sb.substring(i + 1);

            }

        }
        return sb;
    }

    private final void printIp() {
        VDebug.println("------------进入了printIP");
        //打印本机地址
        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.
                    getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                VDebug.println(ni.toString());
                VDebug.println(ni.getMTU() + " " + ni.isLoopback() + " " + ni.isPointToPoint() + " " + ni.isUp() + " " + ni.isVirtual());
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (ia.getAddress() instanceof Inet4Address) {     //过滤ipv6地址
                        LocalNet = ((Inet4Address) ia.getAddress()).getHostAddress();
                        qDebug.qLog("本机地址是--------------" + LocalNet);
                        return;
                    }
                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Collects every address of every interface, IPv4 and IPv6 alike, into one list; the result is
     * null only if getNetworkInterfaces itself throws.
     */
    private Collection<InetAddress> printIp2() {
        VDebug.println("------------进入了printIP2");

        Collection<InetAddress> inetAddress = null;
        try {

            Enumeration<NetworkInterface> interfaceList = NetworkInterface.getNetworkInterfaces();  //Iterate all NICs (network interface cards)...
            inetAddress = new ArrayList<InetAddress>();
            while (interfaceList.hasMoreElements()) {
                NetworkInterface iface = interfaceList.nextElement();
                Enumeration<InetAddress> addrList = iface.getInetAddresses();   //Iterate all IP addresses assigned to each card…
                while (addrList.hasMoreElements()) {
                    inetAddress.add(addrList.nextElement());

                }
            }
        } catch (SocketException se) {

        }
        return inetAddress;
    }

    class SendUdp implements Runnable {
        @Override
        public void run() {
            try {
                // Waits 80 ms before the single send, so the receiver task has time to start
                // listening on the shared socket.
                Thread.sleep(80);
                VDebug.println("Send thread started.....");
                InetAddress address = InetAddress.getByName(remoteAddress);
                DatagramPacket outPacket = new DatagramPacket(sendCommand, sendCommand.length, address, sendPort);
                detectSocket.send(outPacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ReceiveUdp implements Runnable {
        @Override
        public void run() {
            boolean isRun = true;
            try {

                // If printIp picked loopback, the full address list is scanned; LocalNet ends as
                // the last non-loopback entry, because each match overwrites the one before.
                printIp();
                if (LocalNet.equals(IPLocal)) {
                    Collection<InetAddress> res = printIp2();

                    for (InetAddress inet : res) {
                        if (!inet.isLoopbackAddress()) {
                            LocalNet = inet.getHostAddress();
                        }
                    }

                }

                VDebug.println("---两次结果是===" + LocalNet);
                // With only loopback found, there is no network to scan, so the loop is skipped
                // and the finally block reports completion straight away.
                if (LocalNet.equals(IPLocal)) {
                    isRun = false;
                }
                // One 1024-byte buffer serves every packet; getData returns that same array, so
                // data keeps pointing at it.
                byte[] data = new byte[1024];
                // 循环接收，直到超时或出错
                while (isRun) {
                    DatagramPacket inPacket = new DatagramPacket(data, data.length);
                    detectSocket.receive(inPacket);
                    data = inPacket.getData();
                    qDebug.qLog("收到的字节长为：" + data.length);
                    VDebug.println("成功获取到了服务器返回的IP" + inPacket.getAddress().getHostAddress() + "--端口是--" + inPacket.getPort());
                    String str = inPacket.getAddress().getHostAddress();
                    // Replies from strWifiIP are skipped. For the others, the sender IP and a MAC
                    // from reply bytes 12 to 17 are added to IpManager, e.g. bytes 00 1A 2B 3C 4D
                    // 5E give "00:1A:2B:3C:4D:5E".
                    if (!strWifiIP.equals(str)) {
                        IpManager.getInstance().addIP(str);

                        String strMac = gostring(new byte[]{data[12], data[13], data[14], data[15], data[16], data[17]});
                        IpManager.getInstance().addMac(strMac);
                    }
                    VDebug.println("---size" + IpManager.getInstance().getIpAddress().size());
                }
            } catch (SocketTimeoutException e) {
                // Ten seconds without any reply is the normal end of a scan.
                qDebug.qLog("已经超时....");
            } catch (Exception e) {
                VDebug.println("UDP扫描出现了异常情况....");
            } finally {
                VDebug.println("已经跳出接收循环----");
                // Runs on every exit path, whether by timeout, error or having no network: the
                // port is released and the Handler gets message 2 to say the scan is over.
                printIp();
                if (detectSocket != null) {
                    detectSocket.close();
                }
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}
