package com.global.toa.fbp12b.listener;

/**
 * Told by TcpConn when the connection starts (true) or ends (false).
 */
public interface StopConnectListener {
	void connectStatus(boolean isConnect);
}
