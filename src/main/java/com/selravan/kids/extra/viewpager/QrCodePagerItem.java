/*
 * Page that shows a terminal's QR code. createView looks up the image and text views, and
 * setConfig later encodes the terminal's imei as a QR bitmap and labels it. setConfig must follow
 * construction, because the views are found in createView.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodePagerItem extends PagerItem {
	private ImageView qrCodeView;
	private TextView descView, qrCodeTextView;

	public QrCodePagerItem(Context context) {
		super(context);
	}

	private Bitmap createQrBitmap(String content) throws WriterException {
		MultiFormatWriter writer = new MultiFormatWriter();
		// Asks for a 300 by 300 matrix; the width and height are then read back from the matrix
		// instead of being assumed.
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 300, 300);

		final int width = matrix.getWidth();
		final int height = matrix.getHeight();

		// Cells left at 0 are fully transparent, so light modules show whatever is behind the
		// view; set cells become opaque black.
		int[] pixels = new int[width*height];

		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				if(matrix.get(x, y)){
					pixels[y*width+x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width because pixels is packed row by row.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}	

	public void setConfig(TerminalConfigResult result){
		try {
			// If encoding fails, the trace is printed and the description and label below are
			// still set.
			qrCodeView.setBackgroundDrawable(new BitmapDrawable(createQrBitmap(result.imei)));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		descView.setText(context.getString(R.string.scan_to_add_watch));
		// A 15-character imei is labelled WID; any other length is labelled CID.
		if (result.imei.length()==15) {
			qrCodeTextView.setText("WID:"+result.imei);
		}else{
			qrCodeTextView.setText("CID:"+result.imei);	
		}
	}
	
	@Override
	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.pager_qrcode, null);
		qrCodeView = (ImageView) view.findViewById(R.id.qrcode_iv);
		descView = (TextView) view.findViewById(R.id.desc_tv);
		qrCodeTextView = (TextView) view.findViewById(R.id.qrcode_tv);
		return view;
	}
}
