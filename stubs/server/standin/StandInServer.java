/*
 * Stand-in for the app's backend (the server that commands the watches), run on 127.0.0.1.
 * It keeps accounts, watches and all that the app saves about them in memory (Backend, Model) and
 * answers from that state on three loopback listeners:
 *  - the JSON channel (default port 11645): [u32 big-endian length][UTF-8 JSON], one request then
 *    one reply written as one frame; locationactive/synctime stay open (a state-2 frame, a gap,
 *    then the answer; heartbeats get no reply and the client closes first);
 *  - the file channel (default port 11647): avatar upload 0x02 / download 0x01, chat upload 0x04,
 *    chat download 0x03 (voice) / 0x06 (picture) followed by the client's ack frame;
 *  - a small HTTP server (any free port) that serves the apk named by offerUpdate.
 * A test or the start drives it: new StandInServer().start(), then the watch's side through the
 * report* methods (or loadReports(file) for stubs/sample-reports.txt), reads such as
 * lastValidCode(phone) (the SMS gateway is part of the stand-in), and stop() at the end.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class StandInServer {

	public static final int JSON_PORT = 11645;
	public static final int FILE_PORT = 11647;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int MAX_FRAME = 64 * 1024 * 1024;

	private final Backend backend = new Backend();
	private final int wantedJsonPort;
	private final int wantedFilePort;
	private final int wantedHttpPort;
	private volatile long locateGapMillis = 1500;
	private volatile boolean running;
	private ServerSocket jsonServer;
	private ServerSocket fileServer;
	private ServerSocket httpServer;
	private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());

	public StandInServer() {
		this(JSON_PORT, FILE_PORT, 0);
	}

	public StandInServer(int jsonPort, int filePort) {
		this(jsonPort, filePort, 0);
	}

	/** Port 0 picks a free port (the app itself only reaches 11645 and 11647). */
	public StandInServer(int jsonPort, int filePort, int httpPort) {
		this.wantedJsonPort = jsonPort;
		this.wantedFilePort = filePort;
		this.wantedHttpPort = httpPort;
	}

	// ------------------------------------------------------------------ start and stop

	public synchronized StandInServer start() throws IOException {
		if (running) {
			return this;
		}
		try {
			jsonServer = listen(wantedJsonPort);
			fileServer = listen(wantedFilePort);
			httpServer = listen(wantedHttpPort);
		} catch (IOException e) {
			closeAll();
			throw e;
		}
		synchronized (backend) {
			backend.jsonPort = jsonServer.getLocalPort();
			backend.httpBase = "http://127.0.0.1:" + httpServer.getLocalPort();
		}
		running = true;
		acceptLoop(jsonServer, 0);
		acceptLoop(fileServer, 1);
		acceptLoop(httpServer, 2);
		return this;
	}

	/** Closes the listeners and every open connection; the state stays for reads. */
	public synchronized void stop() {
		running = false;
		closeAll();
	}

	public int getJsonPort() {
		return jsonServer == null ? wantedJsonPort : jsonServer.getLocalPort();
	}

	public int getFilePort() {
		return fileServer == null ? wantedFilePort : fileServer.getLocalPort();
	}

	public int getHttpPort() {
		return httpServer == null ? wantedHttpPort : httpServer.getLocalPort();
	}

	/** Gap between the state-2 frame and the answer of locationactive/synctime (default 1500 ms). */
	public void setLocateGap(long millis) {
		locateGapMillis = millis;
	}

	/** LoginResult.products: "1" adds watches by IMEI (default), "2" by CID. */
	public void setProducts(String products) {
		synchronized (backend) {
			backend.products = products;
		}
	}

	/** Answers one JSON request text as the JSON channel would (a test can check state this way). */
	public String handle(String requestJson) {
		return backend.handle(requestJson);
	}

	// ------------------------------------------------------------------ accounts and binding (seeding)

	/** Creates an account (as a finished register would); returns its userid. */
	public String addUser(String phone, String password) {
		return backend.addUser(phone, password).userid;
	}

	/** Makes a watch known to the server (a 15-digit IMEI, a 16-character CID); returns its terminalid. */
	public String registerWatch(String imei, String cid, String mobile) {
		return backend.registerWatch(imei, cid, mobile);
	}

	/** Binds a known watch to a user (owner if it has none); returns the userterminalid. */
	public String bindWatch(String phone, String imei, String childName, String relation) {
		return backend.bindWatch(phone, imei, childName, relation);
	}

	/** Offers a newer app: getnewapp then names it (url on this server's HTTP port). */
	public void offerUpdate(int ver, byte[] apk) {
		offerUpdate(ver, apk, "<p>新版本 " + ver + "</p>");
	}

	public void offerUpdate(int ver, byte[] apk, String htmlContent) {
		backend.offerUpdate(ver, apk, htmlContent);
	}

	// ------------------------------------------------------------------ the watch's side

	/** A GPS fix; datetime "yyyy-MM-dd HH:mm:ss" (or "yyyyMMddHHmmss"), null = now. */
	public void reportPosition(String imei, double lat, double lng, int battery, String datetime) {
		backend.reportPosition(imei, lat, lng, battery, datetime, 1, 0, null);
	}

	/** positiontype 1 GPS, 2 LBS, 3 Wi-Fi; address may be null (the app then reverse-geocodes). */
	public void reportPosition(String imei, double lat, double lng, int battery, String datetime,
			int positiontype, String address) {
		backend.reportPosition(imei, lat, lng, battery, datetime, positiontype, 0, address);
	}

	/** Track points the watch uploads, each "yyyy-MM-dd HH:mm:ss,lat,lng[,battery]". */
	public void reportTrack(String imei, int movetype, String... points) {
		for (String point : points) {
			String[] f = point.split(",");
			int battery = f.length > 3 ? Integer.parseInt(f[3].trim()) : 0;
			backend.reportPosition(imei, Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim()),
					battery, f[0].trim(), 1, movetype, null);
		}
	}

	/** Steps counted in the period ending at datetime. */
	public void reportSteps(String imei, String datetime, int steps) {
		backend.reportSteps(imei, datetime, steps);
	}

	public void reportCharger(String imei, boolean charging, String datetime) {
		backend.reportCharger(imei, charging, datetime);
	}

	public void reportLowBattery(String imei, int battery, String datetime) {
		backend.reportLowBattery(imei, battery, datetime);
	}

	/** SOS at the latest fix. */
	public void reportSos(String imei, String datetime) {
		backend.reportPlaceAlert(imei, "sos", datetime, Double.NaN, Double.NaN, null);
	}

	public void reportSos(String imei, String datetime, double lat, double lng, String desc) {
		backend.reportPlaceAlert(imei, "sos", datetime, lat, lng, desc);
	}

	/** The watch was taken off the wrist, at the latest fix. */
	public void reportDetach(String imei, String datetime) {
		backend.reportPlaceAlert(imei, "detach", datetime, Double.NaN, Double.NaN, null);
	}

	public void reportDetach(String imei, String datetime, double lat, double lng) {
		backend.reportPlaceAlert(imei, "detach", datetime, lat, lng, null);
	}

	/** Voice from the watch (AMR bytes; category 0 = chat voice); returns its msgid. */
	public String reportVoice(String imei, byte[] amr, int category, String datetime) {
		return backend.reportMedia(imei, 0, category, amr, datetime);
	}

	/** A picture from the watch (after takepicture); returns its msgid. */
	public String reportPhoto(String imei, byte[] jpeg, String datetime) {
		return backend.reportMedia(imei, 1, 0, jpeg, datetime);
	}

	/** The carrier's SMS reply to a bill check, as the watch forwards it. */
	public void reportBillSms(String imei, String smsBody, String datetime) {
		backend.reportBillSms(imei, smsBody, datetime);
	}

	/** The watch made a friend (shake); returns the friendid. */
	public String addFriend(String imei, String phonenumber, String relation) {
		return backend.addFriend(imei, phonenumber, relation);
	}

	/** Powered on/off: off makes setmonitor answer state 1 and locate answer state 3. */
	public void setWatchOnline(String imei, boolean online) {
		backend.setOnline(imei, online);
	}

	/**
	 * What the watch's model supports, as terminalconfig reports it: the int flags volume, antioff,
	 * check_bill, time_set, end_call, schpower, or workmode ("0@0" = no work modes).
	 */
	public void setWatchFeature(String imei, String key, String value) {
		backend.setFeature(imei, key, value);
	}

	/**
	 * Applies a report file (format at the top of stubs/sample-reports.txt); returns the number of
	 * reports applied.
	 */
	public int loadReports(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
		int count = 0;
		try {
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				try {
					applyReport(line.split("\\s+"));
				} catch (RuntimeException e) {
					throw new IOException(file + ":" + number + ": " + e.getMessage(), e);
				}
				count++;
			}
		} finally {
			reader.close();
		}
		return count;
	}

	private void applyReport(String[] f) {
		String kind = f[0].toLowerCase(Locale.US);
		if ("user".equals(kind)) {
			addUser(f[1], f[2]);
			return;
		}
		if ("watch".equals(kind)) {
			registerWatch(f[1], f[2], f.length > 3 ? f[3] : "");
			return;
		}
		if ("bind".equals(kind)) {
			bindWatch(f[1], f[2], f[3], f.length > 4 ? f[4] : "");
			return;
		}
		String imei = f[1];
		int[] next = { 2 };
		String time = reportTime(f, next);
		int i = next[0];
		if ("pos".equals(kind)) {
			backend.reportPosition(imei, Double.parseDouble(f[i]), Double.parseDouble(f[i + 1]), Integer.parseInt(f[i + 2]),
					time, f.length > i + 3 ? Integer.parseInt(f[i + 3]) : 1, 0, null);
		} else if ("steps".equals(kind)) {
			reportSteps(imei, time, Integer.parseInt(f[i]));
		} else if ("charger".equals(kind)) {
			reportCharger(imei, "on".equals(f[i]), time);
		} else if ("lowbat".equals(kind)) {
			reportLowBattery(imei, Integer.parseInt(f[i]), time);
		} else if ("sos".equals(kind)) {
			reportSos(imei, time);
		} else if ("detach".equals(kind)) {
			reportDetach(imei, time);
		} else if ("bill".equals(kind)) {
			StringBuilder text = new StringBuilder();
			for (int k = i; k < f.length; k++) {
				text.append(k > i ? " " : "").append(f[k]);
			}
			reportBillSms(imei, text.toString(), time);
		} else {
			throw new IllegalArgumentException("unknown report " + f[0]);
		}
	}

	/** "-90m" (minutes ago), "today HH:mm[:ss]", "today-N HH:mm[:ss]" or "yyyy-MM-dd HH:mm[:ss]". */
	private static String reportTime(String[] f, int[] next) {
		String t = f[next[0]];
		if (t.startsWith("-") && t.endsWith("m")) {
			next[0] += 1;
			long ago = Long.parseLong(t.substring(1, t.length() - 1)) * 60000L;
			return Backend.stamp(System.currentTimeMillis() - ago);
		}
		String clock = f[next[0] + 1];
		next[0] += 2;
		String date = t;
		if (t.startsWith("today")) {
			int back = t.length() > 5 ? Integer.parseInt(t.substring(6)) : 0;
			date = Backend.day(System.currentTimeMillis() - back * 24L * 3600 * 1000);
		}
		return Backend.stamp(Backend.parseTime(date + " " + clock));
	}

	// ------------------------------------------------------------------ reads for tests

	/** The last validation code the SMS gateway sent to this phone (getvalidcode), or null. */
	public String lastValidCode(String phone) {
		return backend.lastValidCode(phone);
	}

	/** "clientid status" as the app last registered the account for push, or null. */
	public String pushClientOf(String phone) {
		return backend.pushClientOf(phone);
	}

	/** The last SMS text sent to this phone (validation code or reset password), or null. */
	public String lastSms(String phone) {
		return backend.lastSms(phone);
	}

	/** Commands sent to the watch so far ("search", "setworkmode {...}", "locationactive", ...). */
	public List<String> commandsSent(String imei) {
		return backend.commands(imei);
	}

	/** Voice clips the app sent to the watch (file channel 0x04). */
	public List<byte[]> chatFromApp(String imei) {
		return backend.chatFromApp(imei);
	}

	public byte[] avatarOf(String imei) {
		return backend.avatarOf(imei);
	}

	public String terminalIdOf(String imei) {
		return backend.terminalIdOf(imei);
	}

	// ------------------------------------------------------------------ sockets

	private static ServerSocket listen(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		return ss;
	}

	private void closeAll() {
		for (ServerSocket ss : new ServerSocket[] { jsonServer, fileServer, httpServer }) {
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
		}
		for (Socket s : open.toArray(new Socket[0])) {
			close(s);
		}
	}

	private void close(Socket s) {
		open.remove(s);
		try {
			s.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void acceptLoop(final ServerSocket ss, final int kind) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running && !ss.isClosed()) {
					final Socket s;
					try {
						s = ss.accept();
					} catch (IOException e) {
						continue;
					}
					open.add(s);
					Thread worker = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (kind == 0) {
									serveJson(s);
								} else if (kind == 1) {
									serveFile(s);
								} else {
									serveHttp(s);
								}
							} catch (IOException e) {
								// the client went away
							} finally {
								close(s);
							}
						}
					}, "standin-conn-" + s.getPort());
					worker.setDaemon(true);
					worker.start();
				}
			}
		}, "standin-accept-" + ss.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	/** One frame's body, or null at a clean end of stream. */
	private static byte[] readFrame(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		} catch (EOFException e) {
			return null;
		}
		if (length < 0 || length > MAX_FRAME) {
			throw new IOException("bad frame length " + length);
		}
		byte[] body = new byte[length];
		in.readFully(body);
		return body;
	}

	/** Length and body in one write, so the client's single reads see one whole frame. */
	private static void writeFrame(OutputStream out, byte[] body) throws IOException {
		byte[] frame = new byte[4 + body.length];
		frame[0] = (byte) (body.length >>> 24);
		frame[1] = (byte) (body.length >>> 16);
		frame[2] = (byte) (body.length >>> 8);
		frame[3] = (byte) body.length;
		System.arraycopy(body, 0, frame, 4, body.length);
		out.write(frame);
		out.flush();
	}

	private void serveJson(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		OutputStream out = s.getOutputStream();
		byte[] frame;
		while (running && (frame = readFrame(in)) != null) {
			String text = new String(frame, UTF8);
			String cmd = "";
			String terminalid = "";
			try {
				JsonObject req = JsonParser.parseString(text).getAsJsonObject();
				cmd = Backend.str(req, "cmd");
				terminalid = Backend.str(req, "terminalid");
			} catch (RuntimeException e) {
				// not JSON: Backend answers it with code 400
			}
			if ("locationactive".equals(cmd) || "synctime".equals(cmd)) {
				serveLocate(in, out, cmd, terminalid);
				return;
			}
			writeFrame(out, backend.handle(text).getBytes(UTF8));
		}
	}

	/** The long-lived locate exchange: state 2, a gap, the answer; then heartbeats are read and ignored. */
	private void serveLocate(DataInputStream in, OutputStream out, String cmd, String terminalid) throws IOException {
		writeFrame(out, backend.locateFrame(terminalid, cmd, true).getBytes(UTF8));
		try {
			Thread.sleep(locateGapMillis);
		} catch (InterruptedException e) {
			return;
		}
		if (!running) {
			return;
		}
		writeFrame(out, backend.locateFrame(terminalid, cmd, false).getBytes(UTF8));
		while (running && readFrame(in) != null) {
			// heartbeat: no reply; the client closes when its countdown ends
		}
	}

	private static String zeroPadded(byte[] b, int off, int len) {
		int end = Math.min(b.length, off + len);
		int stop = off;
		while (stop < end && b[stop] != 0) {
			stop++;
		}
		return off >= b.length ? "" : new String(b, off, stop - off, UTF8);
	}

	private void serveFile(Socket s) throws IOException {
		s.setSoTimeout(20000);
		DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		OutputStream out = s.getOutputStream();
		byte[] f = readFrame(in);
		if (f == null || f.length == 0) {
			return;
		}
		byte op = f[0];
		if (op == 0x02) {
			// [0x02][userkey 32][userterminalid 16][file name 256][file]
			byte[] file = f.length > 305 ? Arrays.copyOfRange(f, 305, f.length) : new byte[0];
			boolean saved = backend.saveAvatar(zeroPadded(f, 33, 16), zeroPadded(f, 49, 256), file);
			writeFrame(out, new byte[] { saved ? (byte) 0x02 : 0 });
		} else if (op == 0x01) {
			// [0x01][userkey 32][userterminalid 16] -> [0x01][256-byte header][file] or [0x01]
			Object[] avatar = backend.avatar(zeroPadded(f, 33, 16));
			if (avatar == null) {
				writeFrame(out, new byte[] { 0x01 });
			} else {
				byte[] data = (byte[]) avatar[1];
				byte[] body = new byte[1 + 256 + data.length];
				body[0] = 0x01;
				byte[] name = String.valueOf(avatar[0]).getBytes(UTF8);
				System.arraycopy(name, 0, body, 1, Math.min(255, name.length));
				System.arraycopy(data, 0, body, 257, data.length);
				writeFrame(out, body);
			}
		} else if (op == 0x04) {
			// [0x04][u32 json length][json][file]
			int jsonLength = (f[1] & 0xff) << 24 | (f[2] & 0xff) << 16 | (f[3] & 0xff) << 8 | (f[4] & 0xff);
			boolean saved = jsonLength >= 0 && 5 + jsonLength <= f.length
					&& backend.saveChatFromApp(new String(f, 5, jsonLength, UTF8), Arrays.copyOfRange(f, 5 + jsonLength, f.length));
			writeFrame(out, new byte[] { saved ? (byte) 0x04 : 0 });
		} else if (op == 0x03 || op == 0x06) {
			// [0x03|0x06][{"userkey","userid","msgid"}] -> [same code][bytes], then the ack frame 0x05|0x07
			byte[] data = null;
			try {
				data = backend.media(Backend.str(JsonParser.parseString(new String(f, 1, f.length - 1, UTF8)).getAsJsonObject(), "msgid"));
			} catch (RuntimeException e) {
				// answered as not found
			}
			if (data == null) {
				writeFrame(out, new byte[] { 0 });
				return;
			}
			byte[] body = new byte[1 + data.length];
			body[0] = op;
			System.arraycopy(data, 0, body, 1, data.length);
			writeFrame(out, body);
			readFrame(in);
		} else {
			writeFrame(out, new byte[] { 0 });
		}
	}

	private void serveHttp(Socket s) throws IOException {
		s.setSoTimeout(20000);
		InputStream in = s.getInputStream();
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && head.size() < 8192) {
			head.write(c);
			byte[] h = head.toByteArray();
			int n = h.length;
			if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
				break;
			}
		}
		String[] requestLine = new String(head.toByteArray(), UTF8).split("\r\n")[0].split(" ");
		String path = requestLine.length > 1 ? requestLine[1] : "/";
		byte[] apk = requestLine[0].equals("GET") ? backend.apkFor(path) : null;
		byte[] body = apk != null ? apk : ("no such file: " + path).getBytes(UTF8);
		String header = (apk != null ? "HTTP/1.1 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\n"
				: "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain\r\n")
				+ "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(header.getBytes(UTF8));
		reply.write(body);
		OutputStream out = s.getOutputStream();
		out.write(reply.toByteArray());
		out.flush();
	}
}
