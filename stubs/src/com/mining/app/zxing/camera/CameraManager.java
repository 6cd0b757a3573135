// Stand-in for the scanner library's CameraManager (com.mining.app.zxing.camera). The camera is a
// device; here its picture comes from an image file that a test or the start names with
// setFramePicture. Each picture named is one new frame: openCamera shows the current one, and
// requestPreviewFrame hands a frame that the asker has not yet seen to its Handler as a Bitmap
// (msg.obj), or keeps the request until the next picture is named.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class CameraManager {
	private static CameraManager cameraManager;
	private static String framePicture;

	final Context context;
	private boolean open;
	private boolean frameFresh;
	private Handler frameHandler;
	private int frameMessage;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		synchronized (CameraManager.class) {
			if (cameraManager == null)
				cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		synchronized (CameraManager.class) {
			return cameraManager;
		}
	}

	/** Names the picture the camera sees from now on (a new frame for an open camera). */
	public static void setFramePicture(String path) {
		CameraManager manager;
		synchronized (CameraManager.class) {
			framePicture = path;
			manager = cameraManager;
		}
		if (manager != null)
			manager.newFrame();
	}

	/** Fails like a missing or busy camera when no readable picture is named. */
	public synchronized void openCamera(SurfaceHolder holder) throws IOException {
		String path = currentPicture();
		if (path == null || !new File(path).canRead())
			throw new IOException("camera not available");
		open = true;
		frameFresh = true;
	}

	public synchronized void closeCamera() {
		open = false;
		frameHandler = null;
	}

	/** Asks for the next frame, delivered to handler as message what with the Bitmap in obj. */
	public void requestPreviewFrame(Handler handler, int what) {
		synchronized (this) {
			frameHandler = handler;
			frameMessage = what;
		}
		serveFrame();
	}

	private void newFrame() {
		synchronized (this) {
			frameFresh = true;
		}
		serveFrame();
	}

	private void serveFrame() {
		Handler handler;
		int what;
		synchronized (this) {
			if (!open || !frameFresh || frameHandler == null)
				return;
			handler = frameHandler;
			what = frameMessage;
			frameHandler = null;
			frameFresh = false;
		}
		String path = currentPicture();
		Bitmap frame = null;
		// read as bytes: decodeFile closes a FileDescriptor by reflection, which Java 17 refuses
		try {
			byte[] bytes = path == null ? null : java.nio.file.Files.readAllBytes(new File(path).toPath());
			frame = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
		}
		if (frame == null) {
			// An unreadable picture gives no frame; the request waits for the next one.
			synchronized (this) {
				if (open && frameHandler == null) {
					frameHandler = handler;
					frameMessage = what;
				}
			}
			return;
		}
		// The frame goes out as a Bitmap in obj, while zxing's own preview callback puts the raw
		// preview bytes there, with width and height in arg1 and arg2.
		handler.obtainMessage(what, frame).sendToTarget();
	}

	private static String currentPicture() {
		synchronized (CameraManager.class) {
			return framePicture;
		}
	}
}
