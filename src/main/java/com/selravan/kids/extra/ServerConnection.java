/*
 * Runs one server session on a background thread. It makes up to three connection attempts, sends
 * the login message, starts a separate reader on the same socket and then sends a heartbeat every
 * 25 seconds until the request is collected or reports it is done. The request is held weakly, so
 * its collection also ends the session.
 */
package com.selravan.kids.extra;

import android.os.SystemClock;

import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationResult;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class ServerConnection implements Runnable {
    private String loginMessage, heartbeatMessage;
    private Socket socket;
    private WeakReference<LocationRequest2> listener;

    public ServerConnection(String loginMessage, WeakReference<LocationRequest2> listener, HeartParams params) {
        this.listener = listener;
        this.loginMessage = loginMessage;
        this.heartbeatMessage = params.getParams();
    }

    private void notifyResult(int code, LocationResult result) {
        LocationRequest2 request = listener.get();
        if (request != null) {
            request.onResult(code, result);
        }
    }

    private void sendMessage(String text) {
        DebugLog.getInstance().info(text);
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // 4-byte big-endian length prefix followed by the UTF-8 message
            byte[] bytes = text.getBytes("UTF-8");
            int msgLen = bytes.length;
            byte[] b = new byte[4];
            byte[] sendBuf = new byte[msgLen + 4];
            for (int i = 3; i >= 0; i--) {
                // Example: a 300-byte message gives b = {0, 0, 1, 44}; i=3 moves the top byte into
                // b[0], and i=0 moves the lowest byte into b[3].
                b[Math.abs(i - 3)] = (byte) (msgLen >> (i * 8));
            }
            System.arraycopy(b, 0, sendBuf, 0, 4);
            System.arraycopy(bytes, 0, sendBuf, 4, msgLen);
            out.write(sendBuf);
        } catch (IOException ioe) {
            LocationRequest2 request = listener.get();
            if (request != null) {

                // A failed write is reported by expiring the request, not by throwing.
                request.expire();
            }
        }
    }

    private boolean connect() {
        int n = 0;
        boolean ok = true;
        // Three attempts with no delay between them.
        while (n < 3) {
            try {
                socket = new Socket(AppState.serverHost, AppState.serverPort);
                socket.setKeepAlive(true);
                return ok;
            } catch (IOException e) {
                e.printStackTrace();
            }
            n++;
        }
        ok = false;
        return ok;
    }

    private void closeSocket() {

        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    private boolean isStopped() {
        LocationRequest2 request = listener.get();
        // Called once per loop pass, about every second; a true result from tick stops the
        // session.
        return request == null || request.tick();
    }

    @Override
    public void run() {
        if (!connect()) {
            // Code 1 means all three connection attempts failed.
            notifyResult(1, null);
        } else {
            sendMessage(loginMessage);
            // The reader runs as its own task, so incoming data is handled while this thread keeps
            // sending heartbeats.
            NetClient.execute(new LocationActiveReader(socket, listener));
            for (int count = 0; !isStopped(); ) {
                SystemClock.sleep(1000);
                // heartbeat every 25 seconds
                if (++count % 25 == 0) {
                    sendMessage(heartbeatMessage);
                }
            }
            LocationRequest2 request = listener.get();
            if (request != null) {
                // finished is set only when a session that connected ends, not when connecting
                // failed.
                request.finished = true;
            }
            closeSocket();
        }
    }
}
