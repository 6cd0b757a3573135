// Stand-in for the scanner library's CaptureActivityHandler (com.mining.app.zxing.decoding): the
// scanning screen's Handler. It asks the camera for frames and decodes each with zxing core
// (pixels -> RGBLuminanceSource -> HybridBinarizer -> MultiFormatReader); the first code found
// goes to MipcaActivityCapture.handleDecode, a frame without one makes it wait for the next frame.
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.selravan.kids.activity.MipcaActivityCapture;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
	private static final int DECODE = 1;

	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	/** decodeFormats and characterSet may be null: then every format and the default charset. */
	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty())
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(this, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running || message.what != DECODE)
			return;
		Bitmap frame = (Bitmap) message.obj;
		// Decoding runs here on the main thread, while the library's handler hands frames to a
		// separate decode thread and is told the result by message.
		Result result = decode(frame);
		if (result != null) {
			running = false;
			activity.handleDecode(result, frame);
		} else {
			CameraManager.get().requestPreviewFrame(this, DECODE);
		}
	}

	private Result decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	/** Stops decoding; frames still on their way are dropped. */
	public void stop() {
		running = false;
		removeMessages(DECODE);
	}
}
