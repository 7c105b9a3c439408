/*
 * Finds audio devices on the local network, lists them, and keeps one TCP link to the chosen
 * device, turning its replies into channel settings for the rest of the app. A rescan clears the
 * old state and starts two UDP detectors. mHandler counts their reports, and once addresses are
 * known it opens a short TCP connection to each address in turn to read the device name, unlocking
 * the rows when every lookup has ended. Tapping a row toggles the main connection, and a recall
 * request follows a second later. Bytes from either kind of connection are framed by receiveByte
 * or receiveFastByte and handed to handleReceiveCommand or handleFastReceiveCommand, which write
 * to the Channel, IpManager and DataStatic singletons and post update codes to
 * MainActivity.updateHandler.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.williamxia.williampack.socket.TCPClient;
import cn.com.williamxia.williampack.utils.Xover;
import cn.com.williamxia.williampack.utils.qDebug;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obdemex.williamxia.fbp12b.Dialog.DialogManager;
import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.adapter.ListIpAdapter;
import com.obdemex.williamxia.fbp12b.controls.CPreTextView;
import com.obdemex.williamxia.fbp12b.controls.ScaleButton;
import com.obdemex.williamxia.fbp12b.controls.ScaleTextView;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.domain.IpManager;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.listener.FastReceiveListener;
import com.obdemex.williamxia.fbp12b.listener.ReceiveListener;
import com.obdemex.williamxia.fbp12b.listener.StopConnectListener;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.SharePreUtils;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.utils.TcpDetectUtil;
import com.obdemex.williamxia.fbp12b.utils.ThreadPool;
import com.obdemex.williamxia.fbp12b.utils.ToastUtil;
import com.obdemex.williamxia.fbp12b.utils.UdpDetectUtil;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Works on views that already exist in the activity's layout rather than inflating its own, so the
 * layout must be set before construction. Its fields are shared among the UI thread, the
 * connection threads and a Timer thread; only handleFastReceiveCommand is synchronized.
 */
public class LeftMenuView {
    private CPreTextView tv_title_connect;
    private ScaleButton bt_detectIp;
    private ListView lv_ips;
    private ScaleTextView lbnum;
    private ProgressBar loading_progress;
    /**
     * Row last toggled, used as the index into DataStatic.isSelect. It starts at 0, which
     * checkListClickItemPosition treats as the first click.
     */
    private int lastPos;
    /**
     * Byte width of a device-name or preset-name field in the device's frames; a name reply
     * carries it from index 14.
     */
    public static final int Len_Device = 16;
    private ThreadPool mThreadPool;
    /**
     * Reports received by case 2 of mHandler since the last rescan; the scan result is judged only
     * once this reaches 2.
     */
    private int detectCount;
    private Activity activity;
    private Context context;
    private ListIpAdapter adapter;
    /**
     * Row last long-pressed while connected; a name-set reply (command 88) is stored against this
     * row's address.
     */
    private int mDevicePosition = 0;
    public SharePreUtils shareUtil;
    /** Setting, in SharePreUtils, of the address that discovery is sent to. */
    public static final String DETECT_ADDRESS = "detect_address";
    /**
     * Main device connection opened by startTcpConn; it is closed before another row connects and
     * on every rescan.
     */
    private Socket socket;
    private ArrayList<Boolean> threadnum = new ArrayList<>();
    /**
     * Position in deviceNameList, advanced once for each accepted name reply, in arrival order.
     */
    private int detectDeviceCount;
    /**
     * TCP port used both for the name lookups and for the main connection.
     */
    private int tcpConPort = 5000;
    /**
     * The phone's Wi-Fi address, filled by checkWifiState and handed to each UDP detector.
     */
    private String local_IP;
    /**
     * Bytes of the frame being assembled from the main connection; it persists between reads.
     */
    private ArrayList<Byte> Reclist = new ArrayList<>();
    /**
     * One frame buffer per device row for the name lookups, indexed by the row position.
     */
    private ArrayList<ArrayList<Byte>> fastList = new ArrayList<>();
    /**
     * One entry per name lookup, including failed ones; the polling timer in mHandler waits until
     * no entry has connFlag set.
     */
    private ArrayList<TcpDetectUtil> deviceNameList = new ArrayList<>();
    /**
     * Per row, whether a tap may connect. Each value is false while names are fetched and set to
     * true once every lookup has ended.
     */
    private ArrayList<Boolean> IPListClick = new ArrayList<>();

    /**
     * Views are looked up before listeners are attached, because setview registers on them.
     * shareUtil is first read when a scan sends UDP, which happens after construction.
     */
    public LeftMenuView(Context Context, Activity activity) {
        this.activity = activity;
        this.context = Context;
        int length = ("FB-P12B").getBytes().length;
        handlePermission(activity);
        findview();
        setview();
        mThreadPool = ThreadPool.getInstance();
        shareUtil = SharePreUtils.getInstance(activity);
    }
    public LeftMenuView(){

    }


    /**
     * Asks for storage write access with request code 1. The user's answer arrives through the
     * activity's permission callback, not here.
     */
    public void handlePermission(Activity activity) {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";

        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
            Toast.makeText(activity, "Permission has been allowed", Toast.LENGTH_SHORT).show();
        } else {
            // We don't have the permission, so ask for it.
            Toast.makeText(activity, "ask for permission", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            Log.d("", "handlePermission: has aksed");
        }
    }

    private void findview() {
        tv_title_connect = (CPreTextView)activity.findViewById(R.id.tv_title_connect);
        bt_detectIp = (ScaleButton)activity.findViewById(R.id.bt_detectIp);
        lv_ips = (ListView)activity.findViewById(R.id.lv_ips);
        lbnum = (ScaleTextView)activity.findViewById(R.id.lbnum);
        adapter = new ListIpAdapter(context);
        lv_ips.setAdapter(adapter);
        // A tap on a row's areas reaches the adapter's callback, so it is handed on as an item click.
        adapter.setOnItemClickListener(new ListIpAdapter.onItemListener() {
            @Override
            public void onSelectClick(int position, int view) {
                lv_ips.performItemClick(null, position, position);
            }
        });
        loading_progress = (ProgressBar)activity.findViewById(R.id.loading_progress);
        // Ten receive buffers, one per device position during a name lookup. A scan that finds more
        // devices adds the rest.
        for (int i=0;i<10;i++){
            ArrayList<Byte> b = new ArrayList<>();
            fastList.add(b);
        }

    }

    /**
     * Wires three controls. The scan button asks for confirmation before rescanning while a link
     * is up. A row tap toggles a connection. A long press on a row opens the rename dialog, but
     * only while connected.
     */
    private void setview() {
        bt_detectIp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //开始扫描设备

                if (DataStatic.IS_CONNECT) {
                    showREFRESHDialog();
                } else {
                    detectIPAndRefresh( );
                }
            }
        });


        lv_ips.setOnItemClickListener(new AdapterView.OnItemClickListener() {//连接选中的设备

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows stay locked until the timer in mHandler has seen every name lookup end;
                // before that, a tap only shows a notice.
                if (IPListClick.get(position)){
                    //已经断开连接  连接具体得ip的显示
                    if (socket != null) {
                        //先关闭连接
                        TcpConn.getInstance().stopConnect(socket,true);
                        DataStatic.IS_CONNECT = false;
                    }


                    // The old socket is closed first, so the toggle below always starts from a
                    // disconnected link, whichever row was tapped.
                    checkListClickItemPosition( position);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(context,"Geting Device Name!");
                }

            }//..setOnItemClickListener
        });


        //长按直接添加备注
        lv_ips.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long
                    id) {
                //如果当前是 连接中的，长按弹出当前备注来进行更改
                //不是连接状态不给修改
                if (DataStatic.IS_CONNECT) {
                    //更改备注
                    mDevicePosition = position;
                    // The dialog receives the row so its result can be tied to that device;
                    // mDevicePosition keeps the same row for the command 88 reply handled in
                    // handleReceiveCommand.
                    DialogManager.getInstance((FragmentActivity) context, position).showDialog(9);
                }
                return true;
            }
        });
    }


    /**
     * 表示选中的item的位置
     */
    public void checkListClickItemPosition(int pos) {
        // Three cases decide the toggle. When lastPos and pos are both 0 (first use, or row 0
        // again), the row flips. Tapping the same row also flips it. Tapping a different row
        // clears the old flag, sets the new one and connects. For example, with lastPos 2 and a
        // tap on row 5, isSelect[2] becomes false, isSelect[5] becomes true and lastPos becomes 5.
        // Turning a row on always pairs startTcpConn with recallSend; turning it off closes the
        // socket.
        if (lastPos == 0 && pos == 0) {//设备初始执行
            DataStatic.isSelect[pos] = !DataStatic.isSelect[pos];
            lastPos = pos;
            if (DataStatic.isSelect[pos]) {
                startTcpConn(IpManager.getInstance().getIpAddress().get(pos) ,tcpConPort);
                recallSend();

            } else {
                // 通知关闭socket
                if (socket != null) {
                    TcpConn.getInstance().stopConnect(socket, null);
                    DataStatic.IS_CONNECT = false;
                }
            }
        } else if (lastPos == pos) {//再次点击当前的ip
            DataStatic.isSelect[lastPos] = !DataStatic.isSelect[lastPos];
            if (DataStatic.isSelect[pos]) {
                startTcpConn(IpManager.getInstance().getIpAddress().get(pos) , tcpConPort);
                recallSend();

            } else {
                // 通知关闭socket
                if (socket != null) {
                    TcpConn.getInstance().stopConnect(socket, null);
                    DataStatic.IS_CONNECT = false;
                }
            }
        } else {//新的ip没有点击过
            DataStatic.isSelect[lastPos] = false;
            DataStatic.isSelect[pos] = true;
            lastPos = pos;
            // The previous link was already closed by the row-tap listener before this call, so
            // only the new connection is opened here.
            startTcpConn(IpManager.getInstance().getIpAddress().get(pos) , tcpConPort);
            recallSend();

        }

    }



    public void startTcpConn(final String ip, final int port) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Opening a socket blocks, so it runs on this separate thread. A failure here
                    // or during setup lands in the catch, which clears the row's selection.
                    socket = new Socket(ip, port);
                    // Any read on this socket gives up after 10000 ms with a timeout exception.
                    socket.setSoTimeout(10000);

                    TcpConn.getInstance().init(socket, this);
                    TcpConn.getInstance().setOnReceiveListener(new ReceiveListener() {
                        @Override
                        public void onReceive(byte[] bs, int len, Integer integer) {
                            VDebug.println("进入onReceive----length==" + len);
                            TcpConn.gostring("接收的命令是---", bs);
                            // Every received byte goes through receiveByte, which keeps partial
                            // frames in Reclist between calls, so a frame split over several reads
                            // still assembles.
                            for (int i = 0; i < len; i++) {
                                receiveByte(bs[i], integer);
                            }

                        }
                    });
                    TcpConn.getInstance().setOnConnectListener(new StopConnectListener() {
                        @Override
                        public void connectStatus(final boolean isConnect) {
                            // Status callbacks can arrive off the UI thread, so the view changes
                            // are posted to it. On a disconnect, the flag of lastPos is cleared so
                            // the row no longer shows as selected.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isConnect) {
                                        tv_title_connect.setBackgroundColor(context
                                                .getResources().getColor(R.color.lime));
                                        Toast.makeText(context, "start connecting....", Toast.LENGTH_SHORT).show();
                                    } else {
                                        tv_title_connect.setBackgroundColor(Color.RED);
                                        DataStatic.isSelect[lastPos] = false;
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(context, "Device disconnected , please try again to " +
                                                "connect", Toast.LENGTH_LONG ).show();
                                    }
                                }
                            });
                        }
                    });
                    TcpConn.getInstance().start();
                    // IS_CONNECT turns true only after start() returns; the scan button and the
                    // long press read it.
                    DataStatic.IS_CONNECT = true;
                } catch (Exception e) {
                    // 界面操作需在主线程执行
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "please check the net status", Toast.LENGTH_SHORT).show();
                            // The flag cleared belongs to lastPos, which
                            // checkListClickItemPosition has already set to the row just tapped.
                            DataStatic.isSelect[lastPos] = false;
                            adapter.notifyDataSetChanged();
                        }
                    });
                    DataStatic.IS_CONNECT = false;
                }
            }
        }).start();
    }


    /**
     * Runs on its own thread, independent of the connection thread started just before it, so the
     * one-second sleep is the only spacing between opening the socket and queuing the Recall
     * command. The device's answer is command 92 in handleReceiveCommand.
     */
    public void recallSend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VDebug.println("准备发送recall数据");
                try {
                    Thread.sleep(1000);
                    TcpConn.getInstance().notifySendThread(SendCommand.Recall());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 重新获取设备数量
     */
    public void detectIPAndRefresh( ) {
        // Resets everything a previous scan or link left behind before probing: frame buffers,
        // counters, the address list and the name lookups. This makes the counts and row indexes
        // in mHandler start from zero.
        showLoading(true);
        IPListClick.clear();
        //停止查询ip
        bt_detectIp.setClickable(false);
        // Refreshes local_IP, which sendUdp hands to the detectors, and drops any TCPClient link
        // when the signal is weak.
        checkWifiState();
        for (int i = 0; i < fastList.size(); i++) {
            fastList.get(i).clear();
        }
        DataStatic.FAST_TCP_NUM = 0;
        //标示重新扫描设备
        DataStatic.IS_DETECT = true;
        // 重置连接状态
        TcpConn.getInstance().stopConnect(socket, true);
        DataStatic.IS_CONNECT = false;
        // 清空之前的数据
        IpManager.getInstance().clearDatas();
        detectCount = 0;
        tv_title_connect.setBackgroundColor(Color.RED);
        // 清空设备名称集合
        deviceNameList.clear();
        detectDeviceCount = 0;
        // 开始发送udp命令去查询设备
        sendUdp( );
    }


    /**
     * 处理接收到的  快速tcp连接的反馈数据
     *
     * @param data
     */
    public synchronized void handleFastReceiveCommand(byte[] data, Integer pos) {
        // Synchronized because lookups for several rows call this from their own threads and share
        // DataStatic.m_DeviceName and detectDeviceCount. The command byte sits at index 10, and
        // only 89, the name reply, is acted on.
        int index = 10;

        if (data[index] == 89) {
            //返回设备名称
            Log.d("成功进入    ", "   ssss");
            // Needs at least 30 bytes (14 + 16) so the name at 14..29 is complete, and byte 6 must
            // equal DataStatic.machine_ID_2. If either test fails, the row keeps the empty name
            // set before its lookup, and no connFlag is cleared.
            if (data.length >= 14 + LeftMenuView.Len_Device && data[6] == DataStatic.machine_ID_2) {
                Log.d("reveivefastcommand", data.length + "");
                // Marks a lookup as finished for the polling timer in mHandler. The entry is
                // picked by reply order through detectDeviceCount, not by pos.
                deviceNameList.get(detectDeviceCount).connFlag = false;
                detectDeviceCount++;
                VDebug.println("返回了GET_Device_Type");
                iReadDeviceNames(data);
                // Passes false, so the raw name bytes are used without the code mapping in
                // nameOfDeviceName.
                String devicename = nameOfDeviceName(false);
                Log.d("devicename    ", devicename + "");
                // The name is keyed by the address at pos, the row whose lookup delivered this
                // frame. The last name accepted is also saved under "device".
                IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get(pos), devicename);
                if (detectCount == IpManager.getInstance().getIpAddress().size()) {
                    detectCount = 0;
                }
                shareUtil.setString("device", devicename);
            }
            activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           adapter.notifyDataSetChanged();

                                       }
                                   }
            );
            VDebug.println("-----size长度是======" + IpManager.getInstance().getDeviceDatas().size());

        }

    }

    /**
     * 处理接收到的命令
     *
     * @param data
     */
    public void handleReceiveCommand(byte[] data, Integer pos) {
        // Byte 10 selects the command and the payload starts at 11 or 12. Cases that index a
        // lookup table check it with inRange first and break out untouched on a bad value. Each
        // case that changes state posts a what code to MainActivity.updateHandler naming the part
        // of the screen to refresh.
        int commandVlaue = data[10];
        int chanelGain;
        int delaynum;
        int channelDelay;
        byte chanelPhase;
        byte chanelMute;
        byte eqAllBypas;
        byte HLP_allByPas;
        switch (commandVlaue) {
            case 66:
                //gain
                chanelGain = data[12] & 0xff;
                if (!inRange(chanelGain, Final.FFTGain.length)) {
                    break;
                }
                Channel.getInstance().Gain = Final.FFTGain[chanelGain];
                MainActivity.updateHandler.sendEmptyMessage(0);
                break;
            case 70:
                //pramark eq
                if (data.length <= 18
                        || !inRange(data[12], Channel.getInstance().EQdatas.length)
                        || !inRange(data[14] * 100 + data[15], Final.FreqTable.length)
                        || !inRange(data[16], Final.QFactorTable.length)
                        || !inRange(72 - data[17], Final.QbarGain.length)) {
                    break;
                }
                Channel.getInstance().EQdatas[data[12]].type = (int) data[13];
                Channel.getInstance().EQdatas[data[12]].freq = Final.FreqTable[data[14] * 100 + data[15]];
                Channel.getInstance().EQdatas[data[12]].qfactor = Final.QFactorTable[data[16]];
                Channel.getInstance().EQdatas[data[12]].gain = Final.QbarGain[72 - data[17]];
                // Only 1 means bypass; any other value clears it.
                if (data[18] == 1) {
                    Channel.getInstance().EQdatas[data[12]].bypass = true;
                } else {
                    Channel.getInstance().EQdatas[data[12]].bypass = false;
                }
                // Recomputes the changed band only after all of its fields are written.
                Channel.getInstance().caculate(data[12]);
                MainActivity.updateHandler.sendEmptyMessage(0);


                break;
            case 9:
                //is all bypass
                if (data[12] == 1) {
                    Channel.getInstance().allbypass = true;
                } else {
                    Channel.getInstance().allbypass = false;
                }
                MainActivity.updateHandler.sendEmptyMessage(5);

                break;

            case 74:
                //读取延时
                delaynum = data[12];
                // The mask keeps the delay between 0 and 255.
                delaynum &= 0xff;
                Channel.getInstance().Delay_num = delaynum;
                MainActivity.updateHandler.sendEmptyMessage(13);


                Log.d("receiveDelay", delaynum + "");
                break;
            case 77:
                //读取极性invert
                if (data[12] == 1) {
                    Channel.getInstance().Invert = true;
                } else {
                    Channel.getInstance().Invert = false;
                }
                MainActivity.updateHandler.sendEmptyMessage(10);

                break;
            case 101:
                //读取静音
                if (data[12] == 1) {
                    Channel.getInstance().Mute = true;
                } else {
                    Channel.getInstance().Mute = false;
                }
                MainActivity.updateHandler.sendEmptyMessage(11);


                break;
            case 7:
                //读取LPF_HPF
                if (data.length <= 15
                        || !inRange(9 - data[12], Channel.getInstance().EQdatas.length)
                        || !inRange(data[14] * 100 + data[15], Final.FreqTable.length)) {
                    break;
                }
                int filterType = data[13];
                Channel.getInstance().EQdatas[9 - data[12]
                        ].setFilter(filterType != 0 ? filterType - 3 : filterType);
                Channel.getInstance().EQdatas[9 - data[12]].freq = Final.FreqTable[data[14] * 100 + data[15]];
                Channel.getInstance().caculate(9 - data[12]);

                // arg1 tells the handler which band to redraw.
                Message msg = new Message();
                msg.what = 8;
                msg.arg1 = 9 - data[12];
                MainActivity.updateHandler.sendMessage(msg);

                break;
            case 88:
                //EVENT_DATA_TYPE_SET_DEVICE_NAME
                byte[] devicename = new byte[16];
                Log.d("receive_device_name", data.length + "");
                // Needs 27 bytes, with the name at indexes 11..26. If UTF-8 decoding throws, the
                // name stays "".
                if (data.length < 11 + devicename.length) {
                    break;
                }
                for (int i = 0; i < devicename.length; i++) {
                    devicename[i] = data[i + 11];
                }
                String name = "";
                try {
                    name = new String(devicename, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Stored against the address of mDevicePosition, the row long-pressed before the
                // rename.
                IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get
                        (mDevicePosition), name);
                MainActivity.updateHandler.sendEmptyMessage(15);


                break;

            case 84:
                //reset
                Channel.getInstance().initEQ();
                MainActivity.updateHandler.sendEmptyMessage(9);

                Log.d("receiverreset", data.length + "");
                break;

            case 92:
                ////reveice recall命令返回
                //先处理获取gain的参数
                if (data[11] != 0) return;
                // Needs at least 247 bytes, since data[246] is logged below, and every table index
                // must pass isRecallInRange before anything is written.
                if (data.length <= 246 || !isRecallInRange(data)) return;
                Log.d("receiverecall", data.length + "  length");
                // Recall layout: 12 gain, 13 delay, 14 a second delay value that is only logged,
                // 15 phase, 16 mute, 17 EQ all-bypass, and 18, which is only logged.
                chanelGain = data[12] & 0xff;
                Channel.getInstance().Gain = Final.FFTGain[chanelGain];
                //再处理获取delay的参数
                delaynum = data[13] & 0xff;
                channelDelay = data[14] & 0xff;
                Channel.getInstance().Delay_num = delaynum;
                //再处理极性
                chanelPhase = data[15];
                if (chanelPhase == 1) {
                    Channel.getInstance().Invert = true;
                } else {
                    Channel.getInstance().Invert = false;
                }
                //再处理mute情况
                chanelMute = data[16];
                if (chanelMute == 1) {
                    Channel.getInstance().Mute = true;
                } else {
                    Channel.getInstance().Mute = false;
                }

                //再处理eq bypass情况
                eqAllBypas = data[17];

                if (eqAllBypas == 1) {
                    Channel.getInstance().allbypass = true;
                } else {
                    Channel.getInstance().allbypass = false;
                }

                HLP_allByPas = data[18];
                Log.d("receiverecall", data[12] + "  gain");
                Log.d("receiverecall", delaynum + "  chanelRightDelay");
                Log.d("receiverecall", channelDelay + "  channelDelay");
                Log.d("receiverecall", chanelPhase + "  chanelPhase");
                Log.d("receiverecall", chanelMute + "  chanelMute");
                Log.d("receiverecall", eqAllBypas + "  eqAllBypas");
                Log.d("receiverecall", HLP_allByPas + "  HLP_allByPas");
                // Eight bands of six bytes each start at 19: type, frequency high, frequency low,
                // Q index, gain index and bypass. Band 0 spans 19..24 and band 7 ends at 66,
                // leaving index1 at 67.
                int index1 = 19;
                for (int i = 0; i < 8; i++) {
                    Channel.getInstance().EQdatas[i].type = (int) data[index1++];
                    Channel.getInstance().EQdatas[i].freq = Final.FreqTable[data[index1++] * 100 + data[index1++]];
                    Channel.getInstance().EQdatas[i].qfactor = Final.QFactorTable[data[index1++]];
                    Channel.getInstance().EQdatas[i].gain = Final.QbarGain[72 - data[index1++]];
                    if (data[index1++] == 1) {
                        Channel.getInstance().EQdatas[i].bypass = true;
                    } else {
                        Channel.getInstance().EQdatas[i].bypass = false;
                    }

                }

                //则还是高低通

                if (data[index1++] >= 3) {

                    Channel.getInstance().EQdatas[9].setFilter(data[index1 - 1] - 3);
                } else {
                    Channel.getInstance().EQdatas[9].setFilter((int) data[index1 - 1]);
                }
                Channel.getInstance().EQdatas[9].freq = Final.FreqTable[data[index1++] * 100 + data[index1++]];
                //跳过一个字节，下一个字节为低通类型
                index1++;
                index1++;

                if (data[index1 - 1] >= 3) {

                    Channel.getInstance().EQdatas[8].setFilter(data[index1 - 1] - 3);
                } else {
                    Channel.getInstance().EQdatas[8].setFilter(data[index1 - 1]);

                }

                Channel.getInstance().EQdatas[8].freq = Final.FreqTable[data[index1++] * 100 + data[index1++]];

                // All bands are recomputed once after every field is loaded.
                Channel.getInstance().caculate();
                MainActivity.updateHandler.sendEmptyMessage(9);

                // After a recall the preset names are requested; they come back as command 4 and
                // are read by readpresetname.
                TcpConn.getInstance().notifySendThread(SendCommand.GetPresetFromDevice());
                Log.d("IFDELAY", data[244]
                        + "==244  "
                        + data[245]
                        + "==245  "
                        + data[246]
                        + "==246  ");
                break;

            case 4:

                readpresetname(data);
                break;

            case 16:
                Log.d("receivesavepresetindex", data.length + "");
                break;
            case 13:
                //meter
                Log.d("receivemeter", data[11] + "");
                Message meterMsg = new Message();
                meterMsg.what = 12;
                // The level byte at index 11 is passed as a signed value in arg1.
                meterMsg.arg1 = (int) data[11];
                MainActivity.updateHandler.sendMessage(meterMsg);
                break;
            case 93:
                if (data.length > 14) {
                    Log.d("receiverfile", data[14] + "");
                }
                // Takes the first entry of MainActivity.channelDatas into the Channel, then
                // empties the list.
                Channel.getInstance().setDatas(MainActivity.channelDatas.get(0));
                MainActivity.channelDatas.clear();
                MainActivity.updateHandler.sendEmptyMessage(5);
                break;
        }

    }


    /**
     * True when index lies in 0..length-1. Negative results from signed bytes are rejected; for
     * example, 72 minus a byte of 80 gives -8.
     */
    private static boolean inRange(int index, int length) {
        return index >= 0 && index < length;
    }

    /**
     * Checks, before any write, each table index the recall case uses. These are the unsigned gain
     * at 12; for the eight bands at 19, 25, ..., 61, the frequency pair, the Q index and the gain
     * index; and the two filter frequencies at 68/69 and 72/73. Types and flags index no table and
     * are not checked.
     */
    private static boolean isRecallInRange(byte[] data) {
        if (!inRange(data[12] & 0xff, Final.FFTGain.length)) return false;
        for (int at = 19; at < 67; at += 6) {
            if (!inRange(data[at + 1] * 100 + data[at + 2], Final.FreqTable.length)
                    || !inRange(data[at + 3], Final.QFactorTable.length)
                    || !inRange(72 - data[at + 4], Final.QbarGain.length)) {
                return false;
            }
        }
        return inRange(data[68] * 100 + data[69], Final.FreqTable.length)
                && inRange(data[72] * 100 + data[73], Final.FreqTable.length);
    }

    /**
     * Opens a short connection for one row on its own thread, with a 3-second read timeout.
     * TcpDetectUtil is given the row index, and its replies arrive with pos, which selects both
     * the fastList buffer and the address that receives the name. The entry joins deviceNameList
     * only after the socket has opened.
     */
    public void FastTcpConn(final String ip, final int port, final int currentThread) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    VDebug.println("进入快速连接");
                    Socket socket = new Socket(ip, port);
                    socket.setSoTimeout(3000);
                    final TcpDetectUtil tcpUtil = new TcpDetectUtil(socket, currentThread);
                    tcpUtil.setOnReceiveListener(new FastReceiveListener() {
                        @Override
                        public void onFastReceive(byte[] bs, int len, int pos) {
                            TcpConn.gostring("接收的快速命令是---", bs);
                            for (int i = 0; i < len; i++) {
                                receiveFastByte(bs[i], pos);
                            }

                        }
                    });

                    tcpUtil.currentThread = currentThread;
                    deviceNameList.add(tcpUtil);
                    tcpUtil.init();


                } catch (Exception e) {
                    e.printStackTrace();
                    // A lookup that can't connect counts as finished, so the timer in mHandler
                    // does not wait for it forever.
                    deviceNameList.add(new TcpDetectUtil(null, currentThread));
                }


            }
        }).start();


    }
    private void sendUdp() {
        // 群发数据
        mThreadPool.getCachePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpDetectUtil mudp = new UdpDetectUtil(shareUtil.getString(DETECT_ADDRESS, "255.255.255.255"), 48899, 48899,
                            "HF-A11ASSISTHREAD".getBytes(), DataStatic.HAF11_REC_COMMAND, mHandler);
                    mudp.strWifiIP = local_IP;

                    // The first detector starts 100 ms after being queued and the second after 300
                    // ms.
                    Thread.sleep(100);
                    mudp.startDetect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mThreadPool.getCachePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpDetectUtil mudp = new UdpDetectUtil(shareUtil.getString(DETECT_ADDRESS, "255.255.255.255"), 5005, 8000,
                            DataStatic.IP120, DataStatic.IP120_REC_COMMAND, mHandler);
                    //将当前获取的ip赋值过去
                    mudp.strWifiIP = local_IP;

                    Thread.sleep(300);
                    mudp.startDetect();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }



    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this object. Case 2 counts detector reports, case 0 starts the name lookups and case
     * 1 shows an empty list.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    VDebug.println("--------has find ip");

                    // Grows IPListClick and fastList to cover every address, so receiveFastByte
                    // has a buffer for each row. The rows stay locked (false) until the timer
                    // below unlocks them.
                    for (int i =0;i<IpManager.getInstance().getIpAddress().size();i++){
                        IPListClick.add(false);
                        if (fastList.size() <= i) fastList.add(new ArrayList<Byte>());
                    }
                    //收到反馈后  同时开启快速连接 获取设备名称和数量
                    Thread threadFast = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 先快速链接，设置设备名称和备注

                                for (int i = 0; i < IpManager.getInstance().getIpAddress().size(); i++) {
                                    // Lookups start two seconds apart, each on its own thread. The
                                    // name is cleared first, so a row shows empty until its reply
                                    // arrives.
                                    Thread.sleep(2000);

                                    //快速连接前先初始化设备名称
                                    IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get(i), "" + "");

                                    //获取设备名称并设置为备注名
                                    VDebug.println("FastTcpConn=====ip个数"+IpManager.getInstance().getIpAddress().size()+"====ip==="+IpManager.getInstance().getIpAddress().get(i));
                                    FastTcpConn(IpManager.getInstance().getIpAddress().get(i), tcpConPort,
                                            i);
                                }

                                // Polls every 300 ms starting at once. It does nothing while
                                // deviceNameList is empty or any entry still has connFlag set.
                                // When all have ended, it unlocks every row, shows the count on
                                // the UI thread and cancels itself.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (deviceNameList.size() == 0) {
                                            return;
                                        }
                                        //检查是不是所有socket连接都断开了
                                        for (int i = 0; i < deviceNameList.size(); i++) {
                                            if (deviceNameList.get(i).connFlag) {
                                                //还有连接没有结束
                                                return;
                                            }
                                        }
                                        Log.d("成功进入快速连接结束处", "" + deviceNameList.size());
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.refresh();
                                                IPListClick.clear();
                                                for (int i =0;i<IpManager.getInstance().getIpAddress().size();i++){
                                                    IPListClick.add(true);
                                                }

                                                lbnum.setText(IpManager.getInstance()
                                                        .getIpAddress().size() + "");
                                                Toast.makeText(context, "The unrelated devices has been " +
                                                        "filtered!",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        });
                                        timer.cancel();


                                    }
                                }, 0, 300);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });
                    threadFast.start();
                    // These steps run right away, before any name arrives: the list appears with
                    // its row count and the scan button is re-enabled.
                    Toast.makeText(context, "find ip", Toast.LENGTH_SHORT).show();
                    DataStatic.isSelect[lastPos] = false;
                    showLoading(false);
                    adapter.setCount(IpManager.getInstance().getIpAddress().size());
                    adapter.notifyDataSetChanged();
                    lbnum.setText(IpManager.getInstance().getIpAddress().size() + "");

                    bt_detectIp.setClickable(true);


                    break;
                case 1://未发现IP

                    VDebug.println("not find ip====" + IpManager.getInstance().getIpAddress().size());

                    Toast.makeText(context, "not find ip", Toast.LENGTH_SHORT).show();
                    DataStatic.isSelect[lastPos] = false;
                    showLoading(false);
                    bt_detectIp.setClickable(true);
                    adapter.setCount(0);
                    adapter.notifyDataSetChanged();
                    lbnum.setText("0");
                    break;

                case 2:
                    // 标示检测的次数，用来生成当前显示的设备数量
                    detectCount++;
                    // The first report is only counted. On the second, the address list decides
                    // between case 0 and case 1; for example, three addresses lead to case 0.
                    if (detectCount < 2) {
                        return;
                    }
                    if (IpManager.getInstance().getIpAddress() != null &&
                            IpManager.getInstance().getIpAddress().size() > 0) {
                        Message msg1 = new Message();
                        msg1.what = 0;
                        mHandler.sendMessage(msg1);
                    } else {
                        this.sendEmptyMessage(1);
                    }

                    break;
                case 900:
                    VDebug.println("进入900handlelr");


                    break;
            }
        }

    };



    //485数据解析
    private void receiveByte(Byte data, Integer pos) {
        // Frame rules: the first three bytes must be Strat_Bit_0, 1 and 2. A mismatch at byte 0 is
        // simply skipped, and a mismatch at byte 1 or 2 drops the buffer. Once more than 12 bytes
        // are held, bytes 3 and 4 give the total length. The frame is complete when the buffer
        // reaches that length and its last byte is Stop_Bit_0.
        if (Reclist.size() == 0 && data != DataStatic.Strat_Bit_0) return;
        if (Reclist.size() == 1 && data != DataStatic.Strat_Bit_1) {
            Reclist.clear();
            return;
        }
        if (Reclist.size() == 2 && data != DataStatic.Strat_Bit_2) {
            Reclist.clear();
            return;
        }
        Reclist.add(data);
        if (Reclist.size() > 12) {
            // 第3、4字节为数据包长度
            int value = Reclist.get(3) * 256 + (Reclist.get(4) & 0xff);
            if (value == Reclist.size() && Reclist.get(value - 1) == DataStatic.Stop_Bit_0) {
                VDebug.println("--------集合的长度是----" + Reclist.size());
                byte[] dataBytes = new byte[Reclist.size()];
                for (int i = 0; i < Reclist.size(); i++) {
                    dataBytes[i] = Reclist.get(i);
                }
                TcpConn.gostring("收到完整数据为----", dataBytes);
                Reclist.clear();
                // The buffer is cleared before dispatch, so the handler works on its own array and
                // the next frame starts fresh.
                handleReceiveCommand(dataBytes, pos);
            }
            if (Reclist.size() > value) {
                Reclist.clear();
            }
        }
    }

    /**
     * 处理接收到的快速命令
     *
     * @param data
     * @param pos
     */
    public void receiveFastByte(Byte data, int pos) {
        // Each device position has its own buffer in fastList, so bytes from lookups running in
        // parallel do not mix. pos needs a buffer, which findview or mHandler makes.
        ArrayList<Byte> tempFastList = fastList.get(pos);
        //循环接收到命令
        if (tempFastList.size() == 0 && data != DataStatic.Strat_Bit_0) return;
        if (tempFastList.size() == 1 && data != DataStatic.Strat_Bit_1) {
            tempFastList.clear();
            return;
        }
        if (tempFastList.size() == 2 && data != DataStatic.Strat_Bit_2) {
            tempFastList.clear();
            return;
        }
        tempFastList.add(data);
        if (tempFastList.size() > 12) {
            int value = tempFastList.get(3) * 256 + (tempFastList.get(4) & 0xff);
            if (value == tempFastList.size() && tempFastList.get(value - 1) == DataStatic.Stop_Bit_0) {
                byte[] dataBytes = new byte[tempFastList.size()];
                for (int i = 0; i < tempFastList.size(); i++) {
                    dataBytes[i] = tempFastList.get(i);
                }
                TcpConn.gostring("收到完整数据为----", dataBytes);
                handleFastReceiveCommand(dataBytes, pos);
                tempFastList.clear();
            }
            // As in receiveByte, a buffer past the announced length is dropped.
            if (tempFastList.size() > value) {
                tempFastList.clear();
            }
        }

    }


    /**
     * 检查wifi 状态并获取本机ip
     */
    public void checkWifiState() {

        // Does nothing unless Wi-Fi is connected; then it fills local_IP. Only a signal between
        // -100 and -80 dBm (both exclusive) has an effect: it stops TCPClient if that client is
        // connected. For example, -85 stops it and -60 does nothing, while exactly -80 or -50
        // falls into no branch.
        if (isWifiConnect()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context
                    .WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int dbm = wifiInfo.getRssi();
            int Ip = wifiInfo.getIpAddress();
            local_IP = intIP2String(Ip);
            qDebug.qLog("wifil scaned local ip is : " + local_IP);

            if (dbm > -50 && dbm < 0) {
            } else if (dbm > -70 && dbm < -50) {
            } else if (dbm > -80 && dbm < -70) {
            } else if (dbm > -100 && dbm < -80) {
                if (TCPClient.getInstance().isConnected()) {
                    TCPClient.getInstance().stopConnect();
                }

            }
        }
    }


    /**
     * 判断wifi网络环境  是否连接
     * @return
     */
    public boolean isWifiConnect() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

    public static String intIP2String(int IPint) {
        StringBuilder sb = new StringBuilder();
        sb.append(IPint & 0xFF).append(".");
        sb.append((IPint >> 8) & 0xFF).append(".");
        sb.append((IPint >> 16) & 0xFF).append(".");
        sb.append((IPint >> 24) & 0xFF);
        return sb.toString();
    }


    /**
     * 设置加载的布局是否显示
     * @param showloading
     */
    public void showLoading(boolean showloading) {
        if (showloading) {
            loading_progress.setVisibility(View.VISIBLE);
            lv_ips.setVisibility(View.INVISIBLE);
        } else {
            loading_progress.setVisibility(View.INVISIBLE);
            lv_ips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the 16 bytes at 14..29 into the shared DataStatic.m_DeviceName;
     * handleFastReceiveCommand checks for at least 30 bytes first.
     */
    public void iReadDeviceNames(byte[] data) {
        int index = 14;
        for (int i = 0; i < LeftMenuView.Len_Device; i++) {
            DataStatic.m_DeviceName[i] = data[index++];
        }
    }

    public String nameOfDeviceName(boolean isEdit) {
        // With isEdit true, each byte is mapped by range: 1..10 add 0x2f (1 becomes 0x30), 11..36
        // add 0x36, 37..62 add 0x3c, 63 becomes 0x2e and 0 becomes 0x20. Bytes outside these
        // ranges stay 0 in temp. With isEdit false, the raw bytes are converted instead.
        if (isEdit) {
            int bufferLen = DataStatic.m_DeviceName.length;
            byte[] temp = new byte[bufferLen];
            for (int i = 0; i < DataStatic.m_DeviceName.length; i++) {
                byte a = DataStatic.m_DeviceName[i];
                if (a > 0 && a < 11) {
                    temp[i] = (byte) (Xover.byteToInt(a) + 0x2f);
                } else if (a > 10 && a < 37) {
                    temp[i] = (byte) (Xover.byteToInt(a) + 0x36);
                } else if (a > 36 && a < 63) {
                    temp[i] = (byte) (Xover.byteToInt(a) + 0x3c);
                } else if (a == 63) {
                    //显示"."
                    temp[i] = 0x2e;
                } else if (a == 0) {
                    //显示space
                    temp[i] = 0x20;
                }
            }
            return Xover.byteToString(temp, LeftMenuView.Len_Device);
        } {
            return Xover.byteToString(DataStatic.m_DeviceName, LeftMenuView.Len_Device);
        }
    }


    /**
     * Reached only while connected. Refresh closes the dialog and rescans, which also drops the
     * current link; Cancel only closes it.
     */
    private void showREFRESHDialog() {

        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("Refresh Address").withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(null)                    // no Msg
                .withMessageColor("#FFFFFFFF")
                .withDialogColor(
                        "#373737")
                .withIcon(context.getResources().getDrawable(R.drawable.icon)).isCancelableOnTouchOutside
                (false)
                .withDuration(800)
                .withEffect(Effectstype.RotateLeft)
                .withButton1Text("Refresh")
                .withButton2Text("Cancel")
                .setCustomView(R.layout.refresh_view, context)
                .setButton1Click(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialogBuilder.dismiss();

                        detectIPAndRefresh();

                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .show();

    }




    /**
     * Byte 12 gives the name count, and each name takes 16 bytes from index 13. For example, a
     * count of 2 needs 45 bytes, with the names at 13..28 and 29..44. The count is capped by the
     * size of PresetnameList, and only those entries are replaced. Zero bytes become spaces, and
     * the same char array is fully overwritten for each name.
     */
    private void readpresetname(byte[] data) {
        String result = "";

        char[] presetname = new char[LeftMenuView.Len_Device];
        byte mpresetlen = data[12];
        if (data.length < 13 + mpresetlen * LeftMenuView.Len_Device) return;

        for (int i = 0; i < mpresetlen && i < DataStatic.PresetnameList.size(); i++) {
            for (int j = 0; j < LeftMenuView.Len_Device; j++) {
                if (data[13 + i * LeftMenuView.Len_Device + j] == 0) {
                    //空格标注
                    presetname[j] = 0x20;

                } else {
                    presetname[j] = (char) data[13 + i * LeftMenuView.Len_Device + j];
                }
            }

            result = String.valueOf(presetname);

            Log.d("presetname", result + "====" + i);
            DataStatic.PresetnameList.set(i, result);
        }

    }

    /**
     *   通知适配器更新   在外边更新
     * */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

}
