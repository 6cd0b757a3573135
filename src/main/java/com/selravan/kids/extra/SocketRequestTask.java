/*
 * Sends one request over a new TCP socket and posts the reply text to a handler. Both directions
 * use a 4-byte big-endian length prefix followed by UTF-8 bytes. The handler is held weakly and
 * checked for cancellation before connecting and again before posting, so a cancelled or collected
 * handler receives nothing.
 */
package com.selravan.kids.extra;

import android.os.Message;

import com.selravan.kids.extra.net.Params;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class SocketRequestTask implements Runnable
{
    private WeakReference<CancellableHandler> handlerRef;
    private Params params;

    public SocketRequestTask(CancellableHandler handler, Params params) {
        this.handlerRef = new WeakReference<CancellableHandler>(handler);
        this.params = params;
    }

    private boolean isCancelled() {
        CancellableHandler handler = this.handlerRef.get();
        return (handler == null) || (handler.cancelled);
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        DebugLog.getInstance().info("联网参数:" + this.params.getParams());
        String strResult = null;
        Socket clientSocket = null;
        try {
            clientSocket = new Socket(AppState.serverHost, AppState.serverPort);
            // Reads block for at most 15 seconds. A timeout throws, is caught below and leaves
            // strResult null.
            clientSocket.setSoTimeout(15000);
            DataOutputStream out = new DataOutputStream(clientSocket.getOutputStream());
            byte[] param = this.params.getParams().getBytes("UTF-8");
            int length = param.length;
            byte[] lengthByte = new byte[4];
            byte[] lengthParam = new byte[length + 4];
            // Writes the high byte first, so i = 3 lands at index 0. A 300-byte body gives the
            // prefix 00 00 01 2C.
            for (int i = 3; i >= 0; i--)
                lengthByte[Math.abs(i - 3)] = (byte)(length >> 8 * i);
            System.arraycopy(lengthByte, 0, lengthParam, 0, 4);
            System.arraycopy(param, 0, lengthParam, 4, length);
            out.write(lengthParam);
            DataInputStream in = new DataInputStream(clientSocket.getInputStream());
            byte[] buffer = new byte[102400];
            byte[] lengthBuffer = new byte[4];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            in.read(lengthBuffer);
            int responseLength = ((lengthBuffer[0] & 0xFF) << 24 | (lengthBuffer[1] & 0xFF) << 16 | (lengthBuffer[2] & 0xFF) << 8 | lengthBuffer[3] & 0xFF);
            int dlen = 0;
            // Reads chunks of up to 102400 bytes until end of stream, or until the total equals
            // the announced length.
            while (true) {
                int d = in.read(buffer);
                if (d == -1) {
                    break;
                }
                dlen += d;
                sb.write(buffer, 0, d);
                if (dlen == responseLength)
                {
                    break;
                }
            }
            strResult = sb.toString("UTF-8");
            DebugLog.getInstance().info("返回结果:" + strResult);
            in.close();
            out.close();
            clientSocket.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // After any failure the message is still sent, with obj null and what set to the params
        // type, so receivers must handle a null reply.
        CancellableHandler handler = this.handlerRef.get();
        if ((handler != null) && (!handler.cancelled)) {
            Message message = Message.obtain();
            message.what = this.params.getType();
            message.obj = strResult;
            handler.sendMessage(message);
        }
    }
}
