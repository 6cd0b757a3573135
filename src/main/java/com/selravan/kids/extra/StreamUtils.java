/*
 * copy moves bytes in 16 KiB chunks until end of input and closes neither stream. closeQuietly
 * accepts null and only prints a close failure.
 */
package com.selravan.kids.extra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] array = new byte[16384];
        int n;
        while ((n = inputStream.read(array)) != -1) {
            outputStream.write(array, 0, n);
        }
    }

    public static void closeQuietly(final OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
