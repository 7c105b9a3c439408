/*
 * Runs a long-lived TCP session on a socket that is already connected. init supplies the socket
 * and a monitor object. start then launches a receive thread that forwards each read to the
 * ReceiveListener, a heartbeat thread that writes the ACK command every 3 s, and a send thread
 * that waits on the monitor until notifySendThread hands it a command. It also starts a 3 s timer
 * that tears the session down through stopConnect once connFlag is false. The receive and
 * heartbeat threads clear connFlag on any error, and the send thread clears it on a
 * SocketException.
 */
package com.global.toa.fbp12b.utils;

import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.listener.ReceiveListener;
import com.global.toa.fbp12b.listener.StopConnectListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 长连接
 * 1.发送线程--线程阻塞--命令改变时发送命令 tips 发送一次命令后线程阻塞等待
 * 2.接收线程--接收到数据后交给监听
 * 3.心跳线程--每隔3s发送一次心跳  开启后一直运作
 * 4.监听线程--每隔3s执行一次  当前连接状态关闭或断开执行关闭Socket回收资源
 */

public class TcpConn {
    /**
     * One shared instance: init replaces its socket and monitor, while listeners and the last
     * command carry over to the next connection.
     */
    private static TcpConn tcpConn;
    private Timer timer;
    private Socket socket;
    /**
     * The monitor the send thread waits on; it must be non-null before notifySendThread is called
     * or the send thread goes idle, because both synchronize on it.
     */
    private Object obj;
    private byte[] command;//当前待发送命令
    private volatile boolean isChangeCMD;
    private ReceiveListener receiveListener;
    private StopConnectListener connectListener;

    public TcpConn init(Socket socket, Object object) {
        this.socket = socket;
        obj = object;
        return this;
    }

    public static TcpConn getInstance() {
        if (null == tcpConn) tcpConn = new TcpConn();
        return tcpConn;
    }

    /**
     * Writing command before the volatile flag makes the new bytes visible to the send thread once
     * it reads the flag, and the notify wakes it if it is waiting. A second call before the send
     * overwrites the first, so only the latest command is written.
     */
    public void notifySendThread(byte[] command) {
        this.command = command;
        setHasChangeCommand(true);//指令改变
        synchronized (obj) {
            obj.notify();
        }
    }

    public void setHasChangeCommand(boolean hasChangeCommand) {
        isChangeCMD = hasChangeCommand;
    }

    /**
     * @param mSocket 关闭Socket
     * @param status  为 null 时通知监听连接已断开
     */
    public void stopConnect(Socket mSocket, Boolean status) {
        // The listener is told false only when status is null, as in the timer task; any Boolean
        // value closes silently. Closing the socket also makes blocked reads and later heartbeat
        // writes fail, which ends those threads.
        try {
            if (mSocket != null && mSocket.isConnected()) mSocket.close();
            if (null != connectListener && null == status) connectListener.connectStatus(false);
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

    /**
     * Scheduled every 3000 ms by start, it turns a cleared connFlag into a full stopConnect, so a
     * failure seen by a worker thread is cleaned up within about 3 s.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            if (!connFlag) {
                VDebug.println("check connFlag is unconnected");
                stopTimer();
                stopConnect(socket, null);
            }
        }
    }

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private final String TAG = "Client";
    public volatile boolean connFlag = false;
    private byte[] heartCommand = SendCommand.ACK();
    public long sleepTime = 70;

    /**
     * Call after init and after setting the listeners, because the connect listener is told true
     * before any thread starts. The timer's first run happens at once, but connFlag is already
     * true by then; the caller is then blocked for 1 s.
     */
    public void start() {
        try {
            timer = new Timer();
            connFlag = true;
            if (null != connectListener) connectListener.connectStatus(true);
            timer.schedule(new MyTask(), 0, 3000);
            new Thread(new ReceiveThread()).start();
            new Thread(new HeartTimeTask()).start();
            new Thread(new SendThread()).start();
            Thread.sleep(1000);
        } catch (Exception e) {
            VDebug.println("check server connect");
            connFlag = false;
        }
    }

    /**
     * Logs flag followed by each byte's index and its two-digit lowercase hex, so byte 0x0A at
     * index 2 adds "2------0a " after the index marker.
     */
    public static void gostring(String flag, byte[] printdata) {
        String ss = "";
        String s = "";
        for (int i = 0; i < printdata.length; i++) {
            s = Integer.toHexString(printdata[i] & 0xFF);
            if (s.length() == 1)
                s = "0" + s;
            s = "--标号--" + i + "------" + s + " ";


            ss = ss + s;


        }

        VDebug.println(flag + ss);

    }

    class SendThread implements Runnable {
        private DataOutputStream out;

        @Override
        public void run() {
            while (true) {
                try {
                    // The thread returns once connFlag is false; after a caught
                    // InterruptedException or IOException, the outer loop enters this loop again.
                    while (connFlag) {
                        if (isChangeCMD) {
                            // Each command is delayed 110 ms before it is written.
                            Thread.sleep(110);//延迟110ms
                            VDebug.println("new command ,ready to send");
                            out = new DataOutputStream(socket.getOutputStream());
                            // Cleared before the command is taken, so one queued during the write is sent next.
                            isChangeCMD = false;
                            byte[] tmp = getCommand();
                            out.write(tmp);
                            out.flush();
                            gostring("发送的命令是---", tmp);
                        } else{
				    synchronized (obj) {
					    VDebug.println("obj wait..ideal");
					    // The flag is checked again under the lock because notifySendThread sets
					    // it before taking the lock; without this check, a command set between the
					    // outer check and the wait would leave the thread asleep.
					    if (!isChangeCMD) obj.wait();
				    }
                        }
                    }
                    VDebug.println("no connect ,break");
                    return;
                } catch (InterruptedException e) {
                    VDebug.println("entry InterruptedException");
                } catch (SocketException e) {
                    // Clearing connFlag here means the next pass of the outer loop ends the
                    // thread.
                    VDebug.println("entry SocketException");
                    connFlag = false;
                }  catch (IOException e) {
                    VDebug.println("entry IOException");
                }
            }
        }
    }

    class ReceiveThread implements Runnable {

        @Override
        public void run() {
            DataInputStream in;
            try {
                while (connFlag) {
                    // One read returns whatever bytes are available, up to 1024, so a message may
                    // arrive split or joined to another; the listener gets an exact-length copy of
                    // each chunk with a null third argument.
                    byte[] buff = new byte[1024];
                    in = new DataInputStream(socket.getInputStream());
                    int size = in.read(buff);
                    byte[] data = new byte[size];
                    System.arraycopy(buff, 0, data, 0, size);
                    if (null != receiveListener) {
                        VDebug.println("长连接接收到");
                        receiveListener.onReceive(data, size, null);
                    }
                }
            }  catch (Exception e) {
                // Any failure, including a socket closed by stopConnect or the end of the stream,
                // clears connFlag so the timer task can clean up.
                VDebug.println("Receive server break the connect ");
                connFlag = false;
            }
        }
    }

    class HeartTimeTask implements Runnable {
        @Override
        public void run() {
            DataOutputStream out = null;
            try {
                // Does not check connFlag: it writes every 3000 ms until a write fails, for
                // example after stopConnect closes the socket, and then clears both connection
                // flags.
                while (true) {
                    out = new DataOutputStream(socket.getOutputStream());
                    out.write(heartCommand);
                    gostring("发送的心跳命令是---", heartCommand);
                    out.flush();

                    VDebug.println("心跳正常...");
                    Thread.sleep(3000);
                }
            } catch (Exception e) {
                VDebug.println("server break the connect ");
                connFlag = false;
                DataStatic.IS_CONNECT = false;
            }
        }

    }

    /**
     * Set before start so that the connect listener and receive listener miss nothing.
     */
    public void setOnReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setOnConnectListener(StopConnectListener connectListener) {
        this.connectListener = connectListener;
    }
}
