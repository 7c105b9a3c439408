/*
 * Probes one socket for a device by sending the device-name detect command once and forwarding
 * every reply to a FastReceiveListener tagged with currentThread. init sets connFlag and starts a
 * receive thread, a send thread that writes after 100 ms, and a one-shot timer that clears
 * connFlag after 3 seconds. The receiver keeps reading while the flag is set and closes the socket
 * when it stops.
 */
package com.obdemex.williamxia.fbp12b.utils;

import cn.com.williamxia.williampack.utils.qDebug;

import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.listener.FastReceiveListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class TcpDetectUtil {
    private FastReceiveListener receiveListener;
    /**
     * Passed unchanged to the listener with each reply; it stays -1 until a caller assigns it.
     */
    public int currentThread = -1;

    public void setOnReceiveListener(FastReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    private Socket socket;
    public boolean connFlag = false;
    private Timer timer;
    private int position;

    public TcpDetectUtil(Socket s, int position) {
        socket = s;
        this.position = position;
    }

    public void init() {
        connFlag = true;
        new Thread(new ReceiveThread()).start();
        new Thread(new SendThread()).start();
        timer = new Timer();
        // No repeat period is given, so the listening window is a single 3000 ms span from init.
        timer.schedule(new MyTask(), 3000);
    }

    // 定时任务
    class MyTask extends TimerTask {
        @Override
        public void run() {
            connFlag = false;
            // Ends the timer's thread with its only task.
            timer.cancel();
        }
    }

    /***
     * 接收线程
     */
    class ReceiveThread implements Runnable {

        @Override
        public void run() {
            try {
                // The flag is checked only between reads, so after the timer clears it the loop
                // ends once the read in progress returns. A read of -1 at end of stream makes the
                // array allocation throw and ends the loop at once.
                while (connFlag) {
                    byte[] result = new byte[1024];
                    DataInputStream input = new DataInputStream(socket
                            .getInputStream());
                    int readlength = input.read(result);
                    byte[] bt = new byte[readlength];
                    System.arraycopy(result, 0, bt, 0, readlength);

                    if (null != receiveListener) {
                        VDebug.println("接收到了返回,准备传送数据到监听");
                        TcpConn.gostring("-------返回数据是======", bt);
                        receiveListener.onFastReceive(bt, readlength, currentThread);
                    }
                }
            } catch (Exception e) {
                VDebug.println("server break the connect ");
                connFlag = false;
            } finally {// 关闭的另外的情况
                // Runs on every exit path, normal or exceptional, so a close of the socket is
                // attempted whenever receiving stops.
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

    /**
     * 发送线程
     */
    class SendThread implements Runnable {
        private DataOutputStream out = null;

        @Override
        public void run() {
            try {
                if (!connFlag) {
                    VDebug.println("no connect ,break");
                    return;
                }
                // The command is sent only once. A SocketException clears connFlag so the receiver
                // stops at its next check, and other failures are only logged.
                Thread.sleep(100);
                VDebug.println("new command ,ready to send");
                out = new DataOutputStream(socket.getOutputStream());
                byte[] tempCmd = SendCommand.Detect_Device_Name();
                out.write(tempCmd);
                out.flush();
                qDebug.fprintBytes("appdebug", "send to get device data" +
                        "is   ", tempCmd);
                TcpConn.gostring("发送的命令是---", tempCmd);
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
}
