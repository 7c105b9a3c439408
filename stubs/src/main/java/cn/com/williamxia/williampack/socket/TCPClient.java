package cn.com.williamxia.williampack.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the author's library class of the same name, written from its only caller,
 * LeftMenuView.checkWifiState, which closes this client's connection on a weak Wi-Fi signal. The
 * app opens its own sockets through TcpConn, so nothing here opens one.
 */
public class TCPClient {
	private static TCPClient instance;
	private Socket socket;

	public static synchronized TCPClient getInstance() {
		if (instance == null) instance = new TCPClient();
		return instance;
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void stopConnect() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		socket = null;
	}
}
