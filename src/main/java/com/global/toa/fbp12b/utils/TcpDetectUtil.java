/*
 * Probes one socket for a device reply within a fixed window. init raises connFlag and starts a
 * send thread that writes the device-name request once after 100 ms. It also starts a receive
 * thread that passes each chunk it reads, tagged with currentThread, to the FastReceiveListener,
 * and arms a timer that clears connFlag after 3000 ms. The receive thread closes the socket when
 * its loop ends, whether on error or once the flag is down.
 */
package com.global.toa.fbp12b.utils;

import cn.com.williamxia.williampack.utils.qDebug;

import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.listener.FastReceiveListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class TcpDetectUtil {
    private Socket socket;
    /**
     * Passed as the last argument of every onFastReceive call; set it before init so that replies
     * carry the right tag.
     */
    public int currentThread = -1;
    private FastReceiveListener receiveListener;
    private int position;
    public TcpDetectUtil(Socket socket,int position) {
        this.socket = socket;
        this.position=position;
    }
    public boolean connFlag = false;
    private Timer timer;
    /**
     * Set the listener before calling init, because chunks read while it is null are discarded.
     */
    public void init() {
        connFlag = true;
        new Thread(new ReceiveThread()).start();
        new Thread(new SendThread()).start();
        timer = new Timer();
        timer.schedule(new MyTask(), 3000);
    }

    /**
     * Clearing connFlag does not interrupt a blocked read; the receive loop sees it only after its
     * next read returns or fails.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            connFlag = false;
            // Ends the timer's thread with its only task.
            timer.cancel();
        }
    }

    class SendThread implements Runnable {
        private DataOutputStream out;

        @Override
        public void run() {
            try {
                // The request is sent only once, and nothing is written if the flag is already
                // down.
                if (connFlag) {
                        Thread.sleep(100 );//延迟100ms
                        VDebug.println("new command ,ready to send");
                        out = new DataOutputStream(socket.getOutputStream());
                        byte[] tmp = SendCommand.Detect_Device_Name();
                        out.write(tmp);
                        out.flush();
                        qDebug.fprintBytes("jdoe", "send to get device datais   ", tmp);
                        TcpConn.gostring("发送的命令是---", tmp);
                } else {
                    VDebug.println("no connect ,break");
                }
            } catch (InterruptedException e) {
                VDebug.println("entry InterruptedException");
            } catch (SocketException e) {
                VDebug.println("entry SocketException");
                connFlag = false;
            } catch (IOException e) {
                VDebug.println("entry IOException");
            }
        }
    }

    class ReceiveThread implements Runnable {

        @Override
        public void run() {
            DataInputStream in;
            try {
                while (connFlag) {
                    byte[] buff = new byte[1024];
                    in = new DataInputStream(socket.getInputStream());
                    // Up to 1024 bytes per read, passed on unparsed as an exact-length copy.
                    int size = in.read(buff);
                    byte[] data = new byte[size];
                    System.arraycopy(buff, 0, data, 0, size);
                    if (null != receiveListener) {
                        VDebug.println("接收到了返回,准备传送数据到监听");
                        TcpConn.gostring("-------返回数据是======", data);
                        receiveListener.onFastReceive(data, size,currentThread);//不做解析 全部重新返回
                    }

                }
            } catch (Exception e) {
                VDebug.println("server break the connect ");
                connFlag = false;
            }finally {
                // Runs whether the loop ended by timeout or by failure, so the socket is closed in
                // both cases.
                connFlag = false;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    public void setOnReceiveListener(FastReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

}
