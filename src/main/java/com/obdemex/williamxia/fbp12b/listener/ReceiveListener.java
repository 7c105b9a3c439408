package com.obdemex.williamxia.fbp12b.listener;

/**
 * Gets the bytes that TcpConn reads from the open connection; position is null there.
 */
public interface ReceiveListener {
	void onReceive(byte[] data, int length, Integer position);
}
