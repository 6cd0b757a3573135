package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationActiveResult;
import com.selravan.kids.extra.net.LocationResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class LocationActiveReader implements Runnable {

	private WeakReference<LocationRequest2> callbackRef;
	private Socket socket;
	private Gson gson;

	public LocationActiveReader(Socket socket,
			WeakReference<LocationRequest2> callbackRef) {
		this.socket = socket;
		this.callbackRef = callbackRef;
	}

	private String readResponse() {
		String result = null;
		try {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] intBuffer = new byte[1024 * 100];
			byte[] lengthBuff = new byte[4];
			int responseLength = 0;
			int readedLength = 0;
			ByteArrayOutputStream jsonString = new ByteArrayOutputStream();
			dis.read(lengthBuff);
			responseLength = (lengthBuff[0] & 0xff) << 24
					| (lengthBuff[1] & 0xff) << 16 | (lengthBuff[2] & 0xff)
					<< 8 | (lengthBuff[3] & 0xff);
			while (true) {
				int len = dis.read(intBuffer, 0,
						Math.min(intBuffer.length, responseLength - readedLength));
				if (len == -1) {
					break;
				}
				readedLength += len;
				jsonString.write(intBuffer, 0, len);
				if (readedLength == responseLength) {
					break;
				}
			}
			result = jsonString.toString("UTF-8");
		} catch (IOException e) {
		}
		DebugLog.getInstance().info(result);
		return result;
	}

	private void notifyCallback(int type, LocationResult result, boolean expire) {
		LocationRequest2 callback = callbackRef.get();
		if (callback != null) {
			if (expire) {
				callback.expire();
			}
			callback.onResult(type, result);
		}
	}

	@Override
	public void run() {
		gson = new Gson();
		while ((callbackRef.get() != null)
				&& (callbackRef.get().getCountdown() > 0)) {
			String json = readResponse();
			if (json == null || json.length() == 0) {
				LocationRequest2 callback = callbackRef.get();
				if (callback != null) {
					if (callback.finished) {
						callback.onResult(2, null);
					} else {
						callback.onResult(1, null);
					}
					callback.expire();
				}
				break;
			}
			LocationActiveResult result;
			result = gson.fromJson(json, LocationActiveResult.class);
			if (result.code != 0) {
				continue;
			}
			switch (result.result.state) {
			case 0:
			case 1:
				notifyCallback(200, result.result.content, false);
				break;
			case 2:
				notifyCallback(101, result.result.content, false);
				continue;
			case 3:
			case 4:
			case 5:
				notifyCallback(102, null, true);
				break;
			default:
				continue;
			}
			break;
		}
	}
}
