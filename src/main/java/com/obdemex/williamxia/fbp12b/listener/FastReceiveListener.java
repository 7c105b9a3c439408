package com.obdemex.williamxia.fbp12b.listener;

/**
 * Gets the bytes that a TcpDetectUtil probe reads, with the list position of its address.
 */
public interface FastReceiveListener {
	void onFastReceive(byte[] data, int count, int position);
}
