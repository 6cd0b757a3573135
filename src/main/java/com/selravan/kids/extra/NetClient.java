package com.selravan.kids.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selravan.kids.extra.net.GetServiceIPParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.Params;
import com.selravan.kids.extra.net.Result;
import com.selravan.kids.extra.net.SetMonitorParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Static socket helpers. All asynchronous requests share one 16-thread pool.
 */
public class NetClient {

	private static Gson gson = new Gson();
	private static ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(16);

	/**
	 * Returns 500 whenever parsing throws, including when the input is null or not JSON.
	 */
	public static int parseCode(String resultString) {
		int code = 500;
		try {
			code = gson.fromJson(resultString, Result.class).code;
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Parses only the text after "result": (9 characters) up to the last closing brace. For
	 * LocationResult one more character is dropped at each end. The key must be present, or the
	 * cut starts at index 8.
	 */
	public static <T> T parseResult(Class<T> clazz, String resultString) {
		int leftBracketPos = resultString.indexOf("\"result\":");
		int rightBracketPos = resultString.lastIndexOf("}");
		if (clazz.equals(LocationResult.class)) {
			leftBracketPos++;
			rightBracketPos--;
		}
		return gson.fromJson(resultString.substring(leftBracketPos + 9,
				rightBracketPos), clazz);
	}

	public static <T> T parseResult(Type type, String resultString) {
		int leftBracketPos = resultString.indexOf("\"result\":");
		int rightBracketPos = resultString.lastIndexOf("}");
		return gson.fromJson(resultString.substring(leftBracketPos + 9,
				rightBracketPos), type);
	}

	/**
	 * Request is 53 bytes: length 49, command byte 1, 32 token bytes at 5, 16 uuid bytes at 37.
	 * Shorter token or uuid makes arraycopy throw. Returns 101 when the file is saved, -1 when the
	 * reply is only a status byte, and -2 in every other case.
	 */
	public static int downloadFile(String token, String uuid, String fileName) {
		int res = -1;
		try {
			Socket socket = new Socket(AppState.serverHost, 11647);
			socket.setSoTimeout(20000);
			DataOutputStream dos = new DataOutputStream(
					socket.getOutputStream());
			byte[] lengthBuffer = new byte[4];
			byte[] paramsBuffer = new byte[49 + 4];
			int paramsLength = 49;
			// 4-byte big-endian length prefix
			for (int i = 3; i >= 0; i--) {
				lengthBuffer[Math.abs(i - 3)] = (byte) (paramsLength >> (i * 8));
			}
			System.arraycopy(lengthBuffer, 0, paramsBuffer, 0, 4);
			paramsBuffer[4] = 1;
			byte[] tokenBuffer = token.getBytes();
			byte[] uuidBuffer = uuid.getBytes();
			System.arraycopy(tokenBuffer, 0, paramsBuffer, 5, 32);
			System.arraycopy(uuidBuffer, 0, paramsBuffer, 37, 16);
			dos.write(paramsBuffer);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] intBuffer = new byte[1024 * 100];
			byte[] lengthBuff = new byte[4];
			int responseLength = 0;
			int readedLength = 0;
			dis.read(lengthBuff);
			responseLength = (lengthBuff[0] & 0xff) << 24
					| (lengthBuff[1] & 0xff) << 16 | (lengthBuff[2] & 0xff) << 8
					| (lengthBuff[3] & 0xff);
			ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
			// Each read is capped at the bytes still owed, so nothing past the declared length is
			// consumed.
			while (readedLength < responseLength) {
				int length = dis.read(intBuffer, 0,
						Math.min(intBuffer.length, responseLength - readedLength));
				if (length == -1) {
					break;
				}
				responseStream.write(intBuffer, 0, length);
				readedLength += length;
			}
			byte[] responseBuff = responseStream.toByteArray();
			socket.close();
			if (responseBuff[0] == 1) {
				// file content follows a 1-byte status and a 256-byte header
				int left = responseBuff.length - 1 - 256;
				// Happens only when the reply holds just the status byte.
				if (left == -256) {
					DebugLog.getInstance().info(("该用户没有上传过图片"));
					return res;
				} else {
					byte[] contentBuff = new byte[left];
					System.arraycopy(responseBuff, 1 + 256, contentBuff, 0,
							left);
					FileOutputStream fos = new FileOutputStream(new File(
							fileName));
					fos.write(contentBuff);
					fos.close();
					DebugLog.getInstance().info("下载成功");
					return 101;
				}
			}
		} catch (Exception e) {
		}
		DebugLog.getInstance().info("网络错误");
		return -2;
	}

	/**
	 * Header is 309 bytes: length = file size + 305, command byte 2, token 32 bytes at 5, imei 16
	 * bytes at 37, file name bytes from 53. A 1000-byte file declares 1305. The file bytes follow
	 * the header. Returns 100 when the reply byte is 2, else -1.
	 */
	public static int uploadFile(String token, String imei, String fileName) {
		int res = -1;
		try {
			Socket socket = new Socket(AppState.serverHost, 11647);
			socket.setSoTimeout(20000);
			DataOutputStream dos = new DataOutputStream(
					socket.getOutputStream());
			File file = null;
			byte[] fileBuffer = null;
			long fileLength = 0;
			if ((file = new File(fileName)) != null) {
				fileLength = file.length();
				fileBuffer = new byte[(int) fileLength];
				FileInputStream fis = new FileInputStream(fileName);
				fis.read(fileBuffer);
				fis.close();
			}
			byte[] lengthBuffer = new byte[4];
			int paramsLength = (int) (fileLength + 305);
			byte[] paramsBuffer = new byte[309];
			for (int i = 3; i >= 0; i--) {
				lengthBuffer[Math.abs(i - 3)] = (byte) (paramsLength >> (i * 8));
			}
			System.arraycopy(lengthBuffer, 0, paramsBuffer, 0, 4);
			paramsBuffer[4] = 2;
			byte[] tokenBuffer = token.getBytes();
			byte[] uuidBuffer = imei.getBytes();
			byte[] fjmBufer = fileName.getBytes();
			System.arraycopy(tokenBuffer, 0, paramsBuffer, 5, 32);
			System.arraycopy(uuidBuffer, 0, paramsBuffer, 37, 16);
			System.arraycopy(fjmBufer, 0, paramsBuffer, 53, fjmBufer.length);
			dos.write(paramsBuffer);
			dos.write(fileBuffer);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] lengthBuff = new byte[4];
			byte[] responseBuff = new byte[1];
			dis.read(lengthBuff);
			dis.read(responseBuff);
			dis.close();
			dos.close();
			socket.close();
			if ("2".equals(String.valueOf(responseBuff[0]))) {
				res = 100;
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Blocks on socket I/O, so call it off the main thread. Returns null without a context,
	 * without a network, or on any exception.
	 */
	public static String sendRequest(Context context, Params params) {
		String result = null;
		if (context != null && isNetworkAvailable(context)) {
			DebugLog.getInstance().info("联网参数:" + params.getParams());
			try {
				Socket socket = new Socket(AppState.serverHost,
						AppState.serverPort);
				socket.setSoTimeout(15000);
				DataOutputStream dos = new DataOutputStream(
						socket.getOutputStream());
				byte[] jsonBuffer = params.getParams().getBytes("UTF-8");
				int length = jsonBuffer.length;
				byte[] lengthBuffer = new byte[4];
				byte[] paramsBuffer = new byte[length + 4];
				for (int i = 3; i >= 0; i--) {
					lengthBuffer[Math.abs(i - 3)] = (byte) (length >> (i * 8));
				}
				System.arraycopy(lengthBuffer, 0, paramsBuffer, 0, 4);
				System.arraycopy(jsonBuffer, 0, paramsBuffer, 4, length);
				dos.write(paramsBuffer);
				DataInputStream dis = new DataInputStream(socket.getInputStream());
				byte[] intBuffer = new byte[1024 * 100];
				byte[] lengthBuff = new byte[4];
				int responseLength = 0;
				int readedLength = 0;
				StringBuffer jsonString = new StringBuffer();
				dis.read(lengthBuff);
				responseLength = (lengthBuff[0] & 0xff) << 24
						| (lengthBuff[1] & 0xff) << 16
						| (lengthBuff[2] & 0xff) << 8 | (lengthBuff[3] & 0xff);
				do {
					int len = dis.read(intBuffer);
					if (len == -1) {
						break;
					}
					readedLength += len;
					jsonString.append(new String(intBuffer, 0, len));
				} while (readedLength != responseLength);
				result = jsonString.toString();
				DebugLog.getInstance().info("返回结果:" + result);
				dis.close();
				dos.close();
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Without a network, the empty reply message is sent at once on the caller's thread; otherwise
	 * the request runs on the shared pool.
	 */
	public static void postRequest(CancellableHandler handler, Params params,
			Context context) {
		if (!isNetworkAvailable(context)) {
			handler.sendEmptyMessage(params.getType());
			return;
		}
		Runnable task = new SocketRequestTask(handler, params);
		execute(task);
	}

	public static void dispatchRequest(CancellableHandler handler,
			Params params, Context context) {
		// Same as postRequest, but also replies empty when not logged in.
		if (!AppState.loggedIn) {
			handler.sendEmptyMessage(params.getType());
			return;
		}
		if (!isNetworkAvailable(context)) {
			handler.sendEmptyMessage(params.getType());
			return;
		}
		Runnable task = new SocketRequestTask(handler, params);
		execute(task);
	}

	public static void dispatchMonitorRequest(CancellableHandler handler,
			SetMonitorParams params, Context context) {
		if (!isNetworkAvailable(context)) {
			handler.sendEmptyMessage(params.getType());
			return;
		}
		Runnable task = new MonitorTask(handler, params);
		execute(task);
	}
	public static void dispatchServiceIpRequest(CancellableHandler handler,
			GetServiceIPParams params, Context context) {
		if (!isNetworkAvailable(context)) {
			handler.sendEmptyMessage(params.getType());
			return;
		}
		Runnable task = new SocketRequestTask(handler,params);
		execute(task);
	}
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
