/*
 * Keeps one long-lived TCP connection working with three threads and a watchdog timer that share
 * the volatile connFlag. init must supply the socket and a lock object before start or
 * notifySendThread runs, since both use them. start reports the connection as up, then launches a
 * receiver that hands each chunk to the ReceiveListener, a heartbeat writer, and a sender that
 * waits on the lock until notifySendThread queues a command. Any thread that hits an error clears
 * connFlag. The timer then calls stopConnect, which closes the socket, tells the
 * StopConnectListener and wakes the sender so it exits.
 */
package com.obdemex.williamxia.fbp12b.utils;

import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.listener.ReceiveListener;
import com.obdemex.williamxia.fbp12b.listener.StopConnectListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class TcpConn {
    private ReceiveListener receiveListener;
    private StopConnectListener connectListener;

    public void setOnReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setOnConnectListener(StopConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    private static TcpConn tcpConn;
    private final String TAG = "Client";
    private Socket socket;
    private Timer timer;
    /**
     * Lock shared by notifySendThread, stopConnect and the send thread's wait; synchronizing on it
     * while still null would throw.
     */
    private Object obj;
    private byte[] command;
    public volatile boolean connFlag = false;
    private byte[] heartCommand = SendCommand.ACK();//获取通用的命令

    private volatile boolean isChangeCMD;
    public long sleepTime = 70;

    public TcpConn() {
    }

    public TcpConn init(Socket s, Object obj) {
        socket = s;
        this.obj = obj;
        return this;
    }

    public static TcpConn getInstance() {
        if (tcpConn == null)
            tcpConn = new TcpConn();
        return tcpConn;
    }

    /**
     * The command and flag are set before taking the lock, and the sender rechecks the flag inside
     * the same lock, so this wakeup cannot be lost. Only the latest command is held: two calls
     * before the sender reads it send just the second.
     */
    public void notifySendThread(byte[] command) {
        this.command = command;
        setHasChangeCommand(true);
        synchronized (obj) {
            obj.notify();
        }

    }

    public void setHasChangeCommand(boolean isChange) {
        isChangeCMD = isChange;
    }

    // 定时任务
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Acts only after another path has cleared connFlag; it stops itself and passes a null
            // flag so the listener hears of the drop.
            if (!connFlag) {
                VDebug.println("check connFlag is unconnected");
                stopTimer();
                stopConnect(socket, null);
            }
        }
    }

    /**
     * A null flag reports the disconnect to the listener, while any non-null flag closes quietly.
     * An exception from close skips all the remaining steps.
     */
    public void stopConnect(Socket s, Boolean flag) {

        try {
            if (null != s && s.isConnected()) {
                s.close();
            }
            if (null != connectListener) {
                if (null == flag)// flag 为 null 时通知连接断开
                    connectListener.connectStatus(false);
            }
            stopTimer();
            DataStatic.IS_CONNECT = false;
            // Wakes a send thread that waits for a command, so it sees the closed connection and ends.
            connFlag = false;
            if (obj != null) synchronized (obj) { obj.notifyAll(); }
            VDebug.println("socket close normal");
        } catch (Exception e) {
            VDebug.println("close socket Exception");
        }

    }

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        try {
            timer = new Timer();
            connFlag = true;
            if (null != connectListener) {
                connectListener.connectStatus(true);
            }
            // Runs at once and then every 3000 ms, so cleanup follows a cleared connFlag by at
            // most about three seconds.
            timer.schedule(new MyTask(), 0, 3000);
            new Thread(new ReceiveThread()).start();
            new Thread(new HeartTimeTask()).start();
            new Thread(new SendThread()).start();
            Thread.sleep(1000);
            boolean isDetect = DataStatic.IS_DETECT;
        } catch (Exception e) {
            VDebug.println("check server connect");
            connFlag = false;
        }

    }

    /**
     * 发送心跳
     */
    class HeartTimeTask implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // Writes the ACK command every 3 seconds. A failed write is how this thread
                    // notices a closed peer, and it clears both connection flags before ending.
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.write(heartCommand);
                    gostring("发送的心跳命令是---", heartCommand);
                    out.flush();
                    VDebug.println("心跳正常...");
                    Thread.sleep(3000);

                } catch (Exception e) {
                    VDebug.println("server break the connect ");
                    connFlag = false;
                    DataStatic.IS_CONNECT = false;
                    break;
                }

            }
        }
    }

    /**
     * 输出日志模块
     */
    public static void gostring(String str, byte[] cmd) {
        // Logs each byte as a two-digit lowercase hex value after an index label; for example byte
        // 10 at index 3 becomes "3------0a " after the label.
        String arrs = "";
        String tpm = "";
        for (int i = 0; i < cmd.length; i++) {

            tpm = Integer.toHexString(cmd[i] & 0xFF);
            if (tpm.length() == 1) {
                tpm = "0" + tpm;
            }
            tpm += " ";
            tpm = "--标号--" + i + "------" + tpm;
            arrs += tpm;

        }

        VDebug.println(str + arrs);
    }

    /***
     * 接收线程
     */
    class ReceiveThread implements Runnable {

        @Override
        public void run() {
            try {
                while (connFlag) {
                    // Each read takes at most 1024 bytes, copied into an exact-size array. At end
                    // of stream read returns -1, the allocation throws, and the catch clears
                    // connFlag.
                    byte[] result = new byte[1024];
                    DataInputStream input = new DataInputStream(socket
                            .getInputStream());
                    int readlength = input.read(result);
                    byte[] bt = new byte[readlength];
                    System.arraycopy(result, 0, bt, 0, readlength);
                    if (null != receiveListener) {
                        VDebug.println("长连接接收到");
                        receiveListener.onReceive(bt, readlength, null);
                    }
                }
            } catch (Exception e) {
                VDebug.println("Receive server break the connect ");
                connFlag = false;

            }
        }
    }

    /**
     * 发送线程
     *
     */
    class SendThread implements Runnable {
        private DataOutputStream out = null;

        @Override
        public void run() {
            while (true) {
                try {
                    // Checked on every pass, so the thread ends once stopConnect clears the flag
                    // and its notifyAll wakes the wait below.
                    if (!connFlag) {
                        VDebug.println("no connect ,break");
                        break;
                    }
                    if (isChangeCMD) {// 如果有新的命令需要发送
                        Thread.sleep(110);// 防止发送太频繁
                        VDebug.println("new command ,ready to send");
                        out = new DataOutputStream(socket.getOutputStream());
                        // Cleared before the command is taken, so one queued during the write is sent next.
                        isChangeCMD = false;
                        byte[] tempCmd = getCommand();
                        out.write(tempCmd);
                        out.flush();
                        gostring("发送的命令是---", tempCmd);
                    } else {
                        synchronized (obj) {
                            VDebug.println("obj wait..ideal");
                            // Rechecked under the lock because notifySendThread sets the flag
                            // before locking; without it a notify sent just before this point
                            // would leave the thread waiting.
                            if (!isChangeCMD) obj.wait();// 通知前，一直就在等待
                        }
                    }
                } catch (InterruptedException e) {
                    VDebug.println("entry InterruptedException");
                } catch (SocketException e) {
                    // Only a SocketException clears connFlag and ends the loop. Other IOExceptions
                    // are logged and the loop goes on with isChangeCMD already cleared, so that
                    // command is not sent again.
                    VDebug.println("entry SocketException");
                    connFlag = false;
                } catch (IOException e) {
                    VDebug.println("entry IOException");
                }
            }

        }

    }

}
