/*
 * Sends one command to the server over a new TCP connection and returns the reply text. Both
 * directions use the same framing: a 4-byte big-endian length followed by the UTF-8 bytes. Any I/O
 * or host-resolution error is printed and gives null, which callers treat as no reply.
 */
package com.selravan.kids.navigation;

import com.selravan.kids.extra.AppState;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {

    public static String sendCommand(String commandStr) {
        String result = null;
        try {
            // A new socket to AppState.serverHost on port 11645 for each command; nothing is
            // reused between calls.
            Socket socket = new Socket(AppState.serverHost, 11645);
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());// 发送请求
            byte[] buff = commandStr.getBytes("utf8");
            int length = buff.length;
            byte[] end = new byte[4];
            byte[] send = new byte[length + 4];
            // Writes the byte length big-endian: i = 3 fills end[0] with the top byte and i = 0
            // fills end[3] with the lowest, so 300 becomes 00 00 01 2C.
            int i = 3;
            do {
                if (i < 0) {
                    break;
                }
                end[Math.abs(i - 3)] = (byte) (length >> 8 * i);
                i--;
            } while (true);
            System.arraycopy(end, 0, send, 0, 4);// 添加命令长度
            System.arraycopy(buff, 0, send, 4, length);// 添加命令
            dos.write(send);
            DataInputStream dis = new DataInputStream(socket.getInputStream());
            byte[] response = new byte[1024 * 10];

            byte[] lenBuff = new byte[4];
            ByteArrayOutputStream responseStr = new ByteArrayOutputStream();
            int readed = 0;

            // 先读长度
            dis.read(lenBuff);
            // Decodes the reply length big-endian; masking each byte with 0xFF keeps values above
            // 127 from sign-extending.
            int len = (lenBuff[0] & 0xFF) << 24 | (lenBuff[1] & 0xFF) << 16
                    | (lenBuff[2] & 0xFF) << 8 | (lenBuff[3] & 0xFF);

            // Reads up to 10 KB at a time until the running total equals the declared length or
            // the server closes the stream.
            while (true) {
                int nRead = dis.read(response);// 返回读取了的字节数-1
                if (nRead == -1) {
                    break;
                }
                readed += nRead;
                responseStr.write(response, 0, nRead);

                if (readed == len) {
                    break;
                }
            }
            dis.close();
            dos.close();
            socket.close();

            // Decodes every received byte as UTF-8, matching the encoding of the request.
            result = responseStr.toString("UTF-8");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
