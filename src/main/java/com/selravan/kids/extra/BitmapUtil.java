package com.selravan.kids.extra;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * Writes the bitmap as a full-quality PNG to path, replacing any file there. A failed write is
	 * only logged; the caller then uploads whatever the path holds.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// An error while closing is dropped.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
