package com.selravan.kids.extra;

import android.os.Message;

import com.selravan.kids.extra.net.SetMonitorParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

class MonitorTask implements Runnable {

	private WeakReference<CancellableHandler> handlerRef;
	private SetMonitorParams params;

	public MonitorTask(CancellableHandler handler, SetMonitorParams params) {
		handlerRef = new WeakReference<CancellableHandler>(handler);
		this.params = params;
	}

	private String readResponse(Socket socket) throws IOException {
		DataInputStream dis = new DataInputStream(socket.getInputStream());
		byte[] intBuffer = new byte[1024 * 100];
		byte[] lengthBuff = new byte[4];
		int responseLength = 0;
		int readedLength = 0;
		ByteArrayOutputStream jsonString = new ByteArrayOutputStream();
		dis.read(lengthBuff);
		responseLength = (lengthBuff[0] & 0xff) << 24
				| (lengthBuff[1] & 0xff) << 16 | (lengthBuff[2] & 0xff) << 8
				| (lengthBuff[3] & 0xff);
		do {
			int len = dis.read(intBuffer, 0,
					Math.min(intBuffer.length, responseLength - readedLength));
			if (len == -1) {
				break;
			}
			readedLength += len;
			jsonString.write(intBuffer, 0, len);
		} while (readedLength != responseLength);
		return jsonString.toString("UTF-8");
	}

	private void writeRequest(Socket socket, String json) throws IOException {
		DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
		byte[] jsonBuffer = json.getBytes("UTF-8");
		int length = jsonBuffer.length;
		byte[] lengthBuffer = new byte[4];
		byte[] paramsBuffer = new byte[length + 4];
		// 4-byte big-endian length prefix
		for (int i = 3; i >= 0; i--) {
			lengthBuffer[Math.abs(i - 3)] = (byte) (length >> (i * 8));
		}
		System.arraycopy(lengthBuffer, 0, paramsBuffer, 0, 4);
		System.arraycopy(jsonBuffer, 0, paramsBuffer, 4, length);
		dos.write(paramsBuffer);
	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(AppState.serverHost,
					AppState.serverPort);
			socket.setSoTimeout(15000);
			writeRequest(socket, params.getParams());
			String resultString = null;
			// keep reading until the server reports success
			do {
				resultString = readResponse(socket);
				DebugLog.getInstance().info(resultString);
				if (resultString.length() == 0) {
					throw new IOException("connection closed");
				}
			} while (NetClient.parseCode(resultString) != 0);
			CancellableHandler handler = handlerRef.get();
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = params.getType();
				msg.obj = resultString;
				handler.sendMessage(msg);
			}
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
			CancellableHandler handler = handlerRef.get();
			if (handler != null) {
				handler.sendEmptyMessage(params.getType());
			}
			if (socket != null && !socket.isClosed()) {
				try {
					socket.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
