package com.selravan.kids.network;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selravan.kids.extra.AppState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Volley Network over the app's socket protocol: the request body goes to
 * AppState.serverHost:serverPort as one frame (4-byte big-endian length, then the bytes) and the
 * single reply frame becomes the response data.
 */
public class SocketNetwork implements Network {

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		Socket socket = null;
		try {
			byte[] body = request.getBody();
			socket = new Socket(AppState.serverHost, AppState.serverPort);
			socket.setSoTimeout(request.getTimeoutMs());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(body.length);
			out.write(body);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int length = in.readInt();
			byte[] data = new byte[length];
			in.readFully(data);
			return new NetworkResponse(data);
		} catch (SocketTimeoutException e) {
			throw new TimeoutError();
		} catch (IOException e) {
			throw new NoConnectionError(e);
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
