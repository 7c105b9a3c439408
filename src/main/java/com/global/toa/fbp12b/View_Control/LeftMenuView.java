/*
 * Builds the side panel that finds audio devices on the local network and manages the single
 * control connection to the one the user picks. The detect button clears all discovery state and
 * starts two UDP detectors. They report through mHandler, which opens a short TCP lookup to each
 * found address to read its device name and unlocks the list rows once every lookup has ended. A
 * row click opens the main TcpConn connection and requests a full recall. Bytes from either kind
 * of connection are rebuilt into frames, and handleReceiveCommand copies each frame's values into
 * Channel and tells MainActivity.updateHandler what to redraw.
 */
package com.global.toa.fbp12b.View_Control;

import android.Manifest;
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
import com.global.toa.fbp12b.Dialog.DialogManager;
import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.adapter.ListIpAdapter;
import com.global.toa.fbp12b.controls.CPreTextView;
import com.global.toa.fbp12b.controls.ScaleButton;
import com.global.toa.fbp12b.controls.ScaleTextView;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.domain.IpManager;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.listener.FastReceiveListener;
import com.global.toa.fbp12b.listener.ReceiveListener;
import com.global.toa.fbp12b.listener.StopConnectListener;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.SharePreUtils;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.utils.TcpDetectUtil;
import com.global.toa.fbp12b.utils.ThreadPool;
import com.global.toa.fbp12b.utils.ToastUtil;
import com.global.toa.fbp12b.utils.UdpDetectUtil;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * definition the View of LeftMenu
 */

public class LeftMenuView {
	/**
	 * Number of name bytes a device reports, used for the name in discovery replies and in command
	 * 88.
	 */
	public static final int Len_Device = 16;
	private String local_IP;
	private Activity activity;
	private ProgressBar loading_progress;
	// Instance the objects of Subview objects on the LetMenu View
	private ScaleButton bt_detectIp;
	private ListView lv_ips;
	private Socket socket;
	private ScaleTextView lbnum;
	private CPreTextView tv_title_connect;

	/**
	 * Counts the case 2 messages mHandler has seen during one scan; detectIPAndRefresh resets it
	 * to zero.
	 */
	private int detectCount;
	/**
	 * Counts command 89 name replies during one scan and picks which deviceNameList entry gets its
	 * connFlag cleared.
	 */
	private int detectDeviceCount;
	/**
	 * Row of the current or last selection; DataStatic.isSelect[lastPos] is cleared whenever a
	 * scan ends or the connection fails or drops.
	 */
	private int lastPos;
	private Context context;

	/**
	 * Row last long-pressed while connected; command 88 stores the device name it receives against
	 * this row's address.
	 */
	private int mDevicePosition = 0;
	private ThreadPool mThreadPool;
	public SharePreUtils shareUtil;
	/** Setting, in SharePreUtils, of the address that discovery is sent to. */
	public static final String DETECT_ADDRESS = "detect_address";
	private ArrayList<Boolean> threadnum = new ArrayList<Boolean>();

	/**
	 * Port used both for the main connection and for every name lookup during discovery.
	 */
	private int tcpConPort = 5000;

	/**
	 * Rebuild buffer for the main connection. It holds the bytes of the frame being assembled and
	 * is emptied after each complete or oversized frame.
	 */
	private ArrayList<Byte> Reclist = new ArrayList<>();
	private ArrayList<ArrayList<Byte>> fastList = new ArrayList<>();
	private ListIpAdapter adapter;
	/**
	 * Name-lookup connections started in this scan, one per address that has been tried. The timer
	 * in mHandler case 0 waits until none of them has connFlag set.
	 */
	private ArrayList<TcpDetectUtil> deviceNameList = new ArrayList<>();
	/**
	 * One flag per found address, telling whether its row may be clicked yet. It stays false until
	 * every name lookup has finished.
	 */
	private ArrayList<Boolean> IPListClick = new ArrayList<>();
	public LeftMenuView() {
	}

	/**
	 * findview must run before setview, because setview attaches listeners to the views findview
	 * looks up. mThreadPool and shareUtil are only needed later, by sendUdp.
	 */
	public LeftMenuView(Context context, Activity activity) {
		this.activity = activity;
		this.context = context;
		int len = ("FB-P12B").getBytes().length;
		handlePermission(activity);
		findview();
		setview();
		mThreadPool = ThreadPool.getInstance();
		shareUtil = SharePreUtils.getInstance(activity);

	}

	/**
	 * Shows whether WRITE_EXTERNAL_STORAGE is already granted, and if it is not, asks for it with
	 * request code 1. The answer reaches the activity's permission callback, not this class.
	 */
	public void handlePermission(Activity activity){
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			//说明有权限
			Toast.makeText(activity,"Permission has been allowed",Toast.LENGTH_SHORT).show();
		}else {
			//说明没有权限
			Toast.makeText(activity,"ask for permission",Toast.LENGTH_SHORT).show();
			// 动态申请权限
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					1);
			Log.d("", "handlePermission: has aksed");
		}
	}
	/**
	 * @Description instance all the subview
	 */
	private void findview(){
		tv_title_connect = (CPreTextView)activity.findViewById(R.id.tv_title_connect);
		bt_detectIp = (ScaleButton) activity.findViewById(R.id.bt_detectIp);
		lv_ips = (ListView) activity.findViewById(R.id.lv_ips);
		lbnum  = (ScaleTextView)activity.findViewById(R.id.lbnum);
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
		// One rebuild buffer per detection connection. These serve list positions 0 to 9, and a
		// scan that finds more adds the rest.
		for (int i = 0; i < 10; i++) {
			fastList.add(new ArrayList<Byte>());
		}

	}

	/**
	 * @Description add a event for all subviews
	 */
	private void setview(){
		// With a live connection the user must confirm in a dialog first, because a new scan
		// closes that connection.
		bt_detectIp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if (DataStatic.IS_CONNECT) {
						showREFRESHDialog();
					} else {

						detectIPAndRefresh();
					}

				}
			
		});
		// Before connecting, any open socket is closed so that at most one main connection exists.
		// checkListClickItemPosition then decides whether to reconnect or just deselect.
		lv_ips.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Rows become clickable only after the timer in mHandler case 0 has set their
				// flags to true. Clicking earlier shows a toast.
				if (IPListClick.get(position)) {
					if (socket != null) {
						TcpConn.getInstance().stopConnect(socket, true);
						DataStatic.IS_CONNECT = false;
					}
					checkListClickItemPosition(position);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(context,"Geting Device Name!");
				}
				}

		});
		// Consumes every long press. Dialog 9 opens only while connected, and the row is saved in
		// mDevicePosition for a later command 88.
		lv_ips.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				if(DataStatic.IS_CONNECT){
					mDevicePosition = position;
					DialogManager.getInstance((FragmentActivity) context,position).showDialog(9);
				}
				return true;
			}
		});
	}

	/**
	 * Treats a click as a toggle on the current row or as a switch to a new row. Example: with
	 * lastPos 2, clicking row 2 flips isSelect[2]; if it is now true the device reconnects and a
	 * recall is sent, otherwise the socket is closed. Clicking row 5 instead clears isSelect[2],
	 * selects row 5, sets lastPos to 5 and connects to the fifth-found address.
	 */
	public void checkListClickItemPosition(int position) {

		if (lastPos== 0 && position == 0) {
			DataStatic.isSelect[position] = !DataStatic.isSelect[position];
			lastPos = position;
			if (DataStatic.isSelect[position]) {

				startTcpConn(IpManager.getInstance().getIpAddress().get(position), tcpConPort);
				recallSend();

			} else {

				if (socket != null) {
					TcpConn.getInstance().stopConnect(socket, null);

					DataStatic.IS_CONNECT = false;

				}
			}
		} else if (lastPos == position) {

			DataStatic.isSelect[lastPos] = !DataStatic.isSelect[lastPos];

			if (DataStatic.isSelect[position]) {

				startTcpConn(IpManager.getInstance().getIpAddress().get(position), tcpConPort);
				recallSend();
			} else {

				if (socket != null) {
					TcpConn.getInstance().stopConnect(socket, null);

					DataStatic.IS_CONNECT = false;

				}

			}
		} else {

			// Switching rows always connects, so each new selection gets a fresh connection and a
			// fresh recall.
			DataStatic.isSelect[lastPos] = false;
			DataStatic.isSelect[position] = true;
			lastPos = position;
			startTcpConn(IpManager.getInstance().getIpAddress().get(position), tcpConPort);

			recallSend();

		}

	}

	/**
	 * Connects on a new thread, since opening a Socket blocks. On success the socket field is
	 * replaced and IS_CONNECT becomes true. On any exception the row is deselected on the UI
	 * thread. Received bytes go one at a time into receiveByte.
	 */
	public void startTcpConn(final String ip, final int port) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					socket = new Socket(ip, port);
					// A 10 second read timeout on the main connection; the lookup connections use
					// 3 seconds.
					socket.setSoTimeout(10000);
					TcpConn.getInstance().init(socket, this);

					TcpConn.getInstance().setOnReceiveListener(new ReceiveListener() {

						@Override
						public void onReceive(byte[] data, int length, Integer position) {

							VDebug.println("进入onReceive----length=="+length);

							TcpConn.gostring("接收的命令是---",data);


							for (int i = 0; i < length; i++) {

								receiveByte(data[i], position);

							}

						}

					});

					// The status callback may arrive off the main thread, so the colour bar, list
					// and toasts are updated through runOnUiThread. A drop turns the bar red and
					// clears the selected row.
					TcpConn.getInstance().setOnConnectListener(new StopConnectListener() {

						@Override
						public void connectStatus(final boolean isConnect) {

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									if (isConnect) {

										tv_title_connect.setBackgroundColor(context.getResources().getColor(R.color.lime));
										Toast.makeText(context,"start connecting....", Toast.LENGTH_SHORT).show();

									} else {

										tv_title_connect.setBackgroundColor(Color.RED);
										DataStatic.isSelect[lastPos] = false;
										adapter.notifyDataSetChanged();
										Toast.makeText(context,
												"Device disconnected , please try again to connect",
												Toast.LENGTH_LONG).show();
									}
								}
							});

						}
					});

					TcpConn.getInstance().start();
					// IS_CONNECT is set only after TcpConn has started, so the detect button and
					// long press see a connection only once one exists.
					DataStatic.IS_CONNECT = true;

				} catch (Exception e) {

					// UI work has to run on the main thread
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "please check the net status",
									Toast.LENGTH_SHORT).show();
							DataStatic.isSelect[lastPos] = false;
							adapter.notifyDataSetChanged();
							DataStatic.IS_CONNECT = false;
						}
					});

				}

			}
		}).start();

	}



	/**
	 * startTcpConn connects on its own thread; the one-second pause gives that thread a head start
	 * before the Recall command is queued to TcpConn's send thread. The answer comes back as
	 * command 92.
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
	 * Resets everything from the last scan before searching again. The button stays disabled until
	 * mHandler case 0 or 1 turns it back on. checkWifiState runs first so local_IP is set before
	 * sendUdp hands it to the detectors. Clearing fastList and deviceNameList keeps bytes and
	 * lookups from the last scan out of this one.
	 */
	public void detectIPAndRefresh() {
		showLoading(true);
		IPListClick.clear();
		bt_detectIp.setClickable(false);
		checkWifiState();
		for (int i = 0; i < fastList.size(); i++) {
			fastList.get(i).clear();
		}
		DataStatic.FAST_TCP_NUM = 0;
		DataStatic.IS_DETECT = true;
		// Any main connection is closed, because the address list it was chosen from is about to
		// be cleared.
		TcpConn.getInstance().stopConnect(socket, true);
		DataStatic.IS_CONNECT = false;
		IpManager.getInstance().clearDatas();
		detectCount = 0;
		tv_title_connect.setBackgroundColor(Color.RED);
		deviceNameList.clear();
		detectDeviceCount=0;

		sendUdp();
	}

	/**
	 * Built without a Looper, so it handles messages on the thread that created this object. It
	 * receives case 2 from the detectors and case 0 or 1 from itself.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
				case 900:
					VDebug.println("进入900handlelr");
					break;
				// Addresses were found. Each gets a click flag set to false and, where the ten
				// buffers from findview run out, a new rebuild buffer, so receiveFastByte never
				// meets a missing position.
				case 0:

			VDebug.println("--------has find ip");
			for (int i = 0; i < IpManager.getInstance().getIpAddress().size(); i++) {
				IPListClick.add(false);
				if (fastList.size() <= i) fastList.add(new ArrayList<Byte>());
			}
				// Name lookups start one by one on a background thread, two seconds apart. Each
				// address is first given an empty name so the row shows at once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for(int i=0;i<IpManager.getInstance().getIpAddress().size();i++) {
								Thread.sleep(2000);
								IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get(i), "");

								VDebug.println("FastTcpConn=====ip个数"+IpManager.getInstance().getIpAddress().size()
								+"====ip==="+IpManager.getInstance().getIpAddress().get(i));
							FastTcpConn(IpManager.getInstance().getIpAddress().get(i), tcpConPort, i);}

							// Every 300 ms, checks whether every lookup started so far has
							// finished (connFlag false). When none are still running it refreshes
							// the list on the UI thread, makes every row clickable, updates the
							// count and stops itself. An empty deviceNameList means no lookup has
							// started yet, so the timer keeps waiting.
							final Timer timer = new Timer();
							timer.schedule(new TimerTask() {
							@Override
							public void run() {
								if(deviceNameList.size()==0) return;
								for(int i=0;i<deviceNameList.size();i++){
									if(deviceNameList.get(i).connFlag){
										return;
									}
								}
								Log.d("成功进入快速连接结束处",""+deviceNameList.size());
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										adapter.refresh();
										IPListClick.clear();
										for (int i = 0; i < IpManager.getInstance().getIpAddress().size(); i++) {

											IPListClick.add(true);
										}
										lbnum.setText(""+IpManager.getInstance().getIpAddress().size());
										Toast.makeText(context, "The unrelated devices has been filtered!", Toast.LENGTH_SHORT).show();
									}
								});
								timer.cancel();
							}
						},0,300);}
						catch (Exception e){
							e.printStackTrace();
						}
					}
				}).start();

				// This part runs at once, without waiting for the lookups: rows appear and the
				// button is enabled again, but clicks are still blocked by IPListClick.
				Toast.makeText(context, "find ip", Toast.LENGTH_SHORT).show();
				DataStatic.isSelect[lastPos] = false;

				showLoading(false);
				adapter.setCount(IpManager.getInstance().getIpAddress().size());
				adapter.notifyDataSetChanged();
				lbnum.setText(""+IpManager.getInstance().getIpAddress().size());
				bt_detectIp.setClickable(true);
				break;

			case 1:
				VDebug.println("not find ip===="+IpManager.getInstance().getIpAddress().size());
				Toast.makeText(context, "not find ip", Toast.LENGTH_SHORT).show();
				DataStatic.isSelect[lastPos] = false;

				showLoading(false);
				bt_detectIp.setClickable(true);
				adapter.setCount(0);
				adapter.notifyDataSetChanged();
				lbnum.setText("0");
				break;

			// Case 2 is counted and only the second one is acted on; sendUdp starts two detectors,
			// each given this handler. With two, it reposts itself as 0 when IpManager holds any
			// address, or as 1 when it holds none.
			case 2:
				detectCount++;
				if (detectCount < 2) break;

				if(IpManager.getInstance().getIpAddress()!=null  && IpManager.getInstance().getIpAddress().size()>0){

					Message message =new Message();
					message.what=0;
					mHandler.sendMessage(message);
				}else{
					this.sendEmptyMessage(1);
				}

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Opens a short-lived connection to one found address to read its name. position is the
	 * address's index, and it selects both the fastList buffer and the IpManager entry the name is
	 * stored against. The lookup is added to deviceNameList only after its listener is set, so the
	 * timer in case 0 sees it.
	 */
	public void FastTcpConn(final String ip, final int port, final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					VDebug.println("进入快速连接");
					Socket socket1 = new Socket(ip, port);
					socket1.setSoTimeout(3000);
					TcpDetectUtil tcpDetectUtil = new TcpDetectUtil(socket1, position);
					tcpDetectUtil.setOnReceiveListener(new FastReceiveListener() {
						@Override
						public void onFastReceive(byte[] data, int count, int temPosition) {
							TcpConn.gostring("接收的快速命令是---", data);
							for (int i = 0; i < count; i++) {
								receiveFastByte(data[i], temPosition);
							}
						}
					});
					tcpDetectUtil.currentThread =position;
					deviceNameList.add(tcpDetectUtil);
					tcpDetectUtil.init();
				} catch (Exception e) {
					e.printStackTrace();
					// A lookup that can't connect counts as finished, so the timer in mHandler
					// case 0 does not wait for it forever.
					deviceNameList.add(new TcpDetectUtil(null, position));
				}
			}
		}).start();
	}

	private void sendUdp() {
		mThreadPool.getCachePool().execute(new Runnable() {
			@Override
			public void run() {

				try {
					UdpDetectUtil util = new UdpDetectUtil(shareUtil.getString(DETECT_ADDRESS, "255.255.255.255"), 48899, 48899,
							"HF-A11ASSISTHREAD".getBytes(),
							DataStatic.HAF11_REC_COMMAND, mHandler);
					util.strWifiIP = local_IP;
					Thread.sleep(100);
					util.startDetect();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mThreadPool.getCachePool().execute(new Runnable() {
			@Override
			public void run() {

				try {

					UdpDetectUtil util = new UdpDetectUtil(shareUtil.getString(DETECT_ADDRESS, "255.255.255.255"), 5005, 8000, DataStatic.IP120,
							DataStatic.IP120_REC_COMMAND, mHandler);
					util.strWifiIP = local_IP;
					Thread.sleep(300);
					util.startDetect();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Rebuilds frames one byte at a time. The first three bytes must match Strat_Bit_0 to 2, or
	 * the buffer restarts. From the 13th byte on, bytes 3 and 4 give the total frame length, and
	 * the frame is passed on once that many bytes are held and the last one is Stop_Bit_0.
	 */
	private void receiveByte(Byte data, Integer temPosition) {
		if (Reclist.size() == 0 && data != DataStatic.Strat_Bit_0) {
			return;
		}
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

			// Example: byte 3 = 0 and byte 4 = 40 give len 40. Byte 3 is signed and byte 4 is
			// masked to 0..255, so a byte 4 of -1 counts as 255.
			int len = (Reclist.get(3) * 256) + (Reclist.get(4) & 0xff);
			if (len == Reclist.size() && Reclist.get(len - 1) == DataStatic.Stop_Bit_0) {
				VDebug.println("--------集合的长度是----" + Reclist.size());
				byte[] dataBytes = new byte[Reclist.size()];
				for (int i = 0; i < Reclist.size(); i++) {
					dataBytes[i] = Reclist.get(i);
				}
				TcpConn.gostring("收到完整数据为----",dataBytes);
				Reclist.clear();
				handleReceiveCommand( dataBytes, temPosition);
			}if (Reclist.size() > len) {
				Reclist.clear();

			}

		}



	}

	/**
	 * Same framing as receiveByte, but each detection connection has its own buffer chosen by
	 * temPosition, so replies from several devices arriving together do not mix. temPosition needs
	 * a buffer, which findview or mHandler case 0 makes.
	 */
	public void receiveFastByte(Byte data, int temPosition) {
		ArrayList<Byte> tempFastList = fastList.get(temPosition);
		if (tempFastList.size() == 0 && data != DataStatic.Strat_Bit_0) {
			return;
		}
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

			int len = (tempFastList.get(3) * 256) + (tempFastList.get(4) & 0xff);
			if (len == tempFastList.size() && tempFastList.get(len - 1) == DataStatic.Stop_Bit_0) {
				byte[] dataBytes = new byte[tempFastList.size()];
				for (int i = 0; i < tempFastList.size(); i++) {
					dataBytes[i] = tempFastList.get(i);
				}
				TcpConn.gostring("收到完整数据为----",dataBytes);
				handleFastReceiveCommand(dataBytes, temPosition);
				tempFastList.clear();

			}
			if (tempFastList.size() > len) {
				tempFastList.clear();
			}

		}

	}

	/**
	 * Synchronized so only one reply at a time writes the shared DataStatic.m_DeviceName buffer
	 * and reads it back, and updates detectDeviceCount and IpManager. Only command 89 is handled;
	 * every frame, matched or not, triggers a list refresh on the UI thread.
	 */
	public synchronized void handleFastReceiveCommand( byte[] data, Integer temPosition) {
		int cmd = (int) data[10];
		switch (cmd) {

			case 89:
				Log.d("成功进入    ", "   ssss");

				// A name reply needs byte 6 equal to 22 and at least 30 bytes, since the 16 name
				// bytes start at offset 14.
				if (data.length >= 14 + 16 && data[6] == 22) {
					Log.d("reveivefastcommand", data.length + "");
					// The entry cleared is picked by how many replies have arrived so far
					// (detectDeviceCount), not by temPosition.
					if (detectDeviceCount < deviceNameList.size()) {
						deviceNameList.get(detectDeviceCount).connFlag =false;
					}

					detectDeviceCount++;

					VDebug.println("返回了GET_Device_Type");
					iReadDeviceNames(data);
					String devicename = nameOfDeviceName(false);
					Log.d("devicename    ", "" + devicename);
					// temPosition is the address index FastTcpConn was started with, so the name
					// is stored against the address this lookup connected to.
					IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get(temPosition), devicename);
					if(detectCount==IpManager.getInstance().getIpAddress().size()){detectCount=0;}


					// Saves the most recent name under the "device" setting; each later reply
					// overwrites it.
					shareUtil.setString("device",devicename);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
					VDebug.println("-----size长度是======" + IpManager.getInstance().getDeviceDatas().size());
				break;

			default:

				break;
		}

	}

	/**
	 * Byte 10 of a complete frame is the command. Each case copies its values into the Channel
	 * singleton and then posts a message number to MainActivity.updateHandler to redraw. The
	 * checks before the table lookups skip any frame that is too short or whose index would fall
	 * outside a table.
	 */
	public void handleReceiveCommand(byte[] data, Integer temPosition) {
		int cmd = (int) data[10];
		switch (cmd) {

			case 4:
				Log.d("receivepreset", data.length + "");
				readpresetname(data);

				break;

			case 7:
				// Crossover update. Byte 12 picks the slot from the end: 0 gives EQdatas[9] and 1
				// gives EQdatas[8]. Bytes 14 and 15 form a frequency index, so 2 and 35 give
				// FreqTable[235].
				if (data.length < 16
						|| !inRange(9 - data[12], Channel.getInstance().EQdatas.length)
						|| !inRange(100 * data[14] + data[15], Final.FreqTable.length)) {
					break;
				}
				int filterType = data[13];
				// As in case 92, codes of 3 and above are shifted down by 3, so 4 becomes 1, and
				// lower codes stay.
				int filter = filterType >= 3 ? filterType - 3 : filterType;
				Channel.getInstance().EQdatas[9 - data[12]].setFilter(filter);
				Channel.getInstance().EQdatas[9 - data[12]].freq = Final.FreqTable[100 * data[14] + data[15]];
				Channel.getInstance().caculate(9 - data[12]);

				Message xoverMsg = new Message();
				xoverMsg.what = 8;
				xoverMsg.arg1 = 9 - data[12];
				// Message 8 carries the changed slot in arg1, so only that crossover needs
				// redrawing.
				MainActivity.updateHandler.sendMessage(xoverMsg);

				break;

			case 9:

				if (data[12] == 1) {

					Channel.getInstance().allbypass = true;

				} else {

					Channel.getInstance().allbypass = false;

				}

				MainActivity.updateHandler.sendEmptyMessage(5);

				break;

			// Passes byte 11 unchanged as arg1 of message 12.
			case 13:
				Log.d("receivemeter", (int) data[11] + "");

				Message meterMsg = new Message();
				meterMsg.what = 12;
				meterMsg.arg1 = data[11];

				MainActivity.updateHandler.sendMessage(meterMsg);


				break;

			case 66:

				// Masked to 0..255, so a byte of -1 reads as index 255 rather than a negative
				// number.
				int gain = data[12] & 0xff;
				if (!inRange(gain, Final.FFTGain.length)) break;

				Channel.getInstance().Gain = Final.FFTGain[gain];
				MainActivity.updateHandler.sendEmptyMessage(0);

				break;

			case 77:

				if (data[12] == 1) {

					Channel.getInstance().Invert = true;

				} else {

					Channel.getInstance().Invert = false;

				}

				MainActivity.updateHandler.sendEmptyMessage(10);

				break;

			case 101:

				if (data[12] == 1) {

					Channel.getInstance().Mute = true;

				} else {

					Channel.getInstance().Mute = false;

				}

				MainActivity.updateHandler.sendEmptyMessage(11);

				break;

			case 74:

				int delaynum = data[12] & 0xff;

				Channel.getInstance().Delay_num = delaynum;

				MainActivity.updateHandler.sendEmptyMessage(13);

				Log.d("receiveDelay", delaynum + "");

				break;

			case 70:
				// Updates one EQ band: byte 12 is the band, 13 the type, 14 and 15 the frequency
				// index, 16 the Q index, 17 the gain code and 18 the bypass flag. The range checks
				// need all 19 bytes.
				if (data.length < 19
						|| !inRange(data[12], Channel.getInstance().EQdatas.length)
						|| !inRange(100 * data[14] + data[15], Final.FreqTable.length)
						|| !inRange(data[16], Final.QFactorTable.length)
						|| !inRange(72 - (int) data[17], Final.QbarGain.length)) {
					break;
				}

				Channel.getInstance().EQdatas[data[12]].type = data[13];
				Channel.getInstance().EQdatas[data[12]].freq = Final.FreqTable[100 * data[14] + data[15]];
				Channel.getInstance().EQdatas[data[12]].qfactor = Final.QFactorTable[data[16]];
				// Gain codes count down from 72: a code of 72 gives QbarGain[0] and a code of 0
				// gives QbarGain[72].
				Channel.getInstance().EQdatas[data[12]].gain = Final.QbarGain[72 - (int) data[17]];

				if (data[18] == 1) {

					Channel.getInstance().EQdatas[data[12]].bypass = true;
				} else {

					Channel.getInstance().EQdatas[data[12]].bypass = false;

				}
				Channel.getInstance().caculate(data[12]);
				MainActivity.updateHandler.sendEmptyMessage(0);

				break;

			case 84:

				Channel.getInstance().initEQ();
				MainActivity.updateHandler.sendEmptyMessage(9);
				Log.d("receiverreset", data.length + "");

				break;

			// A full channel dump, sent in reply to recallSend. Frames whose byte 11 is not 0 end
			// the method at once. Gain, the delay, phase, mute and all-bypass come from bytes 12
			// to 17, followed by eight EQ bands and two crossovers.
			case 92:
				if (data[11] != 0) return;
				if (data.length < 247
						|| !inRange(data[12] & 0xff, Final.FFTGain.length)
						|| !isRecallDataInRange(data)) {
					break;
				}
				Log.d("receiverecall", data.length + "  length");
				Channel.getInstance().Gain = Final.FFTGain[data[12] & 0xff];
				int chanelRightDelay = data[13] & 0xff;
				int chanelLeftDelay = data[14] & 0xff;
				// Only the byte 13 delay is applied; the byte 14 delay and byte 18 are read only
				// for the log.
				Channel.getInstance().Delay_num = chanelRightDelay;
				byte chanelPhase = data[15];
				if (chanelPhase == 1) {

					Channel.getInstance().Invert = true;

				} else {

					Channel.getInstance().Invert = false;

				}
				byte chanelMute = data[16];
				if (chanelMute == 1) {

					Channel.getInstance().Mute = true;

				} else {

					Channel.getInstance().Mute = false;

				}
				byte eqAllBypas = data[17];
				if (eqAllBypas == 1) {

					Channel.getInstance().allbypass = true;

				} else {

					Channel.getInstance().allbypass = false;

				}
				byte HLP_allByPas = data[18];
				Log.d("receiverecall", data[12] + "  gain");
				Log.d("receiverecall", chanelRightDelay + "  chanelRightDelay");
				Log.d("receiverecall", chanelLeftDelay + "  channelDelay");
				Log.d("receiverecall", chanelPhase + "  chanelPhase");
				Log.d("receiverecall", chanelMute + "  chanelMute");
				Log.d("receiverecall", eqAllBypas + "  eqAllBypas");
				Log.d("receiverecall", HLP_allByPas + "  HLP_allByPas");
				int index = 19;
				// Each band holds type, frequency index high and low, Q index, gain code and
				// bypass flag. After eight bands index is 19 + 8 * 6 = 67.
				for (int i = 0; i < 8; i++) {

					Channel.getInstance().EQdatas[i].type = data[index++];
					Channel.getInstance().EQdatas[i].freq = Final.FreqTable[100 * data[index++] + data[index++]];
					Channel.getInstance().EQdatas[i].qfactor = Final.QFactorTable[data[index++]];
					Channel.getInstance().EQdatas[i].gain = Final.QbarGain[72 - data[index++]];
					if (data[index++] == 1) {

						Channel.getInstance().EQdatas[i].bypass = true;
					} else {

						Channel.getInstance().EQdatas[i].bypass = false;

					}

				}
				// Bytes 67 to 70 hold the right crossover's type, frequency index and bypass, and
				// 71 to 74 the left one's. They go to slots 9 and 8, the same slots case 7 fills
				// when its byte 12 is 0 and 1.
				byte rightType = data[index++];
				if (rightType >= 3) {

					Channel.getInstance().EQdatas[9].setFilter(rightType - 3);

				} else {

					Channel.getInstance().EQdatas[9].setFilter(rightType);

				}
				Channel.getInstance().EQdatas[9].freq = Final.FreqTable[100 * data[index++] + data[index++]];
				byte rightBypass = data[index++];
				byte leftType = data[index++];
				if (leftType >= 3) {

					Channel.getInstance().EQdatas[8].setFilter(leftType - 3);

				} else {

					Channel.getInstance().EQdatas[8].setFilter(leftType);

				}
				Channel.getInstance().EQdatas[8].freq = Final.FreqTable[100 * data[index++] + data[index++]];
				byte leftBypass = data[index++];

				// Recomputes every band at once, then asks for the preset names, which come back
				// as command 4 into readpresetname.
				Channel.getInstance().caculate();
				MainActivity.updateHandler.sendEmptyMessage(9);

				TcpConn.getInstance().notifySendThread(SendCommand.GetPresetFromDevice());

				Log.d("IFDELAY", data[244] + "==244  " + data[245] + "==245  " + data[246] + "==246  ");

				break;

			// Loads the first entry of MainActivity.channelDatas into Channel and then empties
			// that list.
			case 93:
				Log.d("receiverfile", data[14] + "");
				Channel.getInstance().setDatas(MainActivity.channelDatas.get(0));
				MainActivity.channelDatas.clear();
				MainActivity.updateHandler.sendEmptyMessage(5);

				break;

			case 16:
				Log.d("receivesavepresetindex", data.length + "");

				break;

			// Device name reply, read as UTF-8 from the 16 bytes at offset 11. If decoding fails
			// the empty string is stored.
			case 88:
				if (data.length < 11 + Len_Device) break;
				byte nameBytes[] = new byte[Len_Device];
				Log.d("receive_device_name", data.length + "");

				for (int i = 0; i < nameBytes.length; i++) {
					nameBytes[i] = data[i + 11];
				}
				String str = "";
				try {
					str = new String(nameBytes, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The name is stored against the row last long-pressed, not against the frame's
				// own connection.
				IpManager.getInstance().addDeviceName(IpManager.getInstance().getIpAddress().get(mDevicePosition), str);
				MainActivity.updateHandler.sendEmptyMessage(15);
				break;

			default:
				break;
		}

	}

	/**
	 * Stores the phone's Wi-Fi address in local_IP for sendUdp. When the signal reads between -100
	 * and -80 dBm, any open TCPClient connection is closed. Without Wi-Fi, local_IP keeps its
	 * previous value.
	 */
	public void checkWifiState() {
		if (isWifiConnect()) {

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			int wifi = wifiInfo.getRssi();

			int ipAddress = wifiInfo.getIpAddress();

			local_IP = intIP2String(ipAddress);

			qDebug.qLog("wifil scaned local ip is : " + local_IP);

			if (wifi > -50 && wifi < 0) {// 最强
			} else if (wifi > -70 && wifi < -50) {// 较强
			} else if (wifi > -80 && wifi < -70) {// 较弱
			} else if (wifi > -100 && wifi < -80) {// 微弱
				if (TCPClient.getInstance().isConnected())
					TCPClient.getInstance().stopConnect();
			}

		}

	}

	/**
	 * Reports whether the Wi-Fi network is connected, using the ConnectivityManager per-type
	 * lookup.
	 */
	public boolean isWifiConnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();

	}

	public static String intIP2String(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);

	}

	/**
	 * Shows either the spinner or the address list, never both.
	 */
	public void showLoading(boolean isLoading) {
		if (isLoading) {

			loading_progress.setVisibility(View.VISIBLE);
			lv_ips.setVisibility(View.INVISIBLE);

		} else {

			loading_progress.setVisibility(View.INVISIBLE);
			lv_ips.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Copies the 16 name bytes from offset 14 into the shared DataStatic.m_DeviceName buffer. The
	 * caller must supply at least 30 bytes.
	 */
	public void iReadDeviceNames(byte[] PktIn) {
		int index = 14;
		for (int i = 0; i < Len_Device; i++) {
			DataStatic.m_DeviceName[i] = PktIn[index++];
		}

	}

	/**
	 * With isencode false, the raw name bytes are turned into text. With isencode true, each byte
	 * is treated as a character code and 47, 54 or 60 is added to the value Xover.byteToInt
	 * returns. If that value equals the code, 1 to 10 become '0' to '9', 11 to 36 become 'A' to
	 * 'Z' and 37 to 62 become 'a' to 'z'; 63 becomes '.', 0 becomes a space, and any other code
	 * leaves 0.
	 */
	public String nameOfDeviceName(boolean isencode) {
		if (isencode) {
			byte[] m_charname = new byte[DataStatic.m_DeviceName.length];
			for (int i = 0; i < m_charname.length; i++) {
				byte m_name = DataStatic.m_DeviceName[i];
				if (m_name > 0 && m_name < 11) {
					m_charname[i] = (byte) (47 + Xover.byteToInt(m_name));
				} else if (m_name > 10 && m_name < 37) {
					m_charname[i] = (byte) (54 + Xover.byteToInt(m_name));
				} else if (m_name > 36 && m_name < 63) {
					m_charname[i] = (byte) (60 + Xover.byteToInt(m_name));
				} else if (m_name == 63) {
					m_charname[i] = 0x2e;
				} else if (m_name == 0) {
					m_charname[i] = 0x20;
				}
			}
			return Xover.byteToString(m_charname, Len_Device);
		} else {

			return Xover.byteToString(DataStatic.m_DeviceName, Len_Device);
		}
	}

	/**
	 * Confirmation shown before rescanning while connected. Refresh closes the dialog and runs
	 * detectIPAndRefresh, and Cancel only closes it.
	 */
	private void showREFRESHDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

		dialogBuilder
				.withTitle("Refresh Address")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage(null)
				.withMessageColor("#FFFFFFFF")
				.withDialogColor("#373737")
				.withIcon(context.getResources().getDrawable(R.drawable.icon))
				.isCancelableOnTouchOutside(false)
				.withDuration(800)
				.withEffect(Effectstype.RotateLeft)
				.withButton1Text("Refresh")
				.withButton2Text("Cancel")
				.setCustomView(R.layout.refresh_view, context)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialogBuilder.dismiss();
						detectIPAndRefresh();

					}
				}).setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		}).show();

	}

	/**
	 * Byte 12 gives the preset count and each name takes 16 bytes from offset 13; name 2, for
	 * example, is bytes 45 to 60. Zero bytes become spaces. The loop stops at the count, at the
	 * end of the frame, or at the size of PresetnameList, whichever comes first, and only
	 * overwrites entries that already exist.
	 */
	private void readpresetname(byte[] readdata) {
		byte presettotal = readdata[12];
		char[] presetname = new char[16];
		for (int pointer = 0; pointer < presettotal
				&& pointer * 16 + 13 + 16 <= readdata.length
				&& pointer < DataStatic.PresetnameList.size(); pointer++) {
			for (int i = 0; i < 16; i++) {
				int k = pointer * 16 + 13 + i;
				if (readdata[k] == 0)
					presetname[i] = ' ';
				else
					presetname[i] = (char) readdata[k];
			}
			String s = String.valueOf(presetname);
			Log.d("presetname", s + "====" + pointer);
			DataStatic.PresetnameList.set(pointer, s);
		}
	}

	/**
	 * True only for 0 <= index < length, so negative indices from signed bytes are rejected as
	 * well.
	 */
	private static boolean inRange(int index, int length) {
		return index >= 0 && index < length;
	}

	/**
	 * Checks the frequency, Q and gain indices of the eight bands at offset 19 and the two
	 * crossover frequencies. After the loop pos is 67, so bytes 68 to 69 and 72 to 73 are checked,
	 * matching what case 92 reads.
	 */
	private static boolean isRecallDataInRange(byte[] data) {
		int pos = 19;
		for (int k = 0; k < 8; k++) {
			if (!inRange(100 * data[pos + 1] + data[pos + 2], Final.FreqTable.length)
					|| !inRange(data[pos + 3], Final.QFactorTable.length)
					|| !inRange(72 - (int) data[pos + 4], Final.QbarGain.length)) {
				return false;
			}
			pos += 6;
		}
		return inRange(100 * data[pos + 1] + data[pos + 2], Final.FreqTable.length)
				&& inRange(100 * data[pos + 5] + data[pos + 6], Final.FreqTable.length);
	}

	/**
	 * Lets other classes redraw the address list after they change the device data it shows.
	 */
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}
}
