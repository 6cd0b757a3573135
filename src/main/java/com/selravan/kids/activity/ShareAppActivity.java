/*
 * Shows a QR code for the app's download address. The address comes from the intent's
 * "download_url" extra, which is saved to PrefsStore, or else from the last saved value; with
 * neither, only an in-progress message appears. ZXing encodes the address into a bitmap, which is
 * placed in a square view sized from the screen width.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.ibk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class ShareAppActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView qrCodeView;
    private TextView appNameView;
    private TextView descView;
    private String downloadUrl;

    private Bitmap createQrCode(String text) throws WriterException
    {
        MultiFormatWriter writer = new MultiFormatWriter();
        // Asks ZXing for a 300 by 300 QR matrix, and the bitmap is built from the width and height
        // the matrix reports.
        BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] colorPixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // Dark modules become opaque black. The array starts filled with 0, so light
                // modules stay fully transparent.
                if (matrix.get(x, y))
                    colorPixels[y * width + x] = 0xFF000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colorPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void initContent()
    {
        downloadUrl = getIntent().getStringExtra("download_url");
        // A non-empty extra wins and is stored for later visits; otherwise the stored address is
        // used.
        if (TextUtils.isEmpty(downloadUrl))
        {
            downloadUrl = PrefsStore.getString(getApplicationContext(), "download_url", null);
            if (downloadUrl == null)
            {
                appNameView.setText(getString(R.string.in_progress));
                // Without an address, the QR view and description keep whatever the layout
                // defines.
                return;
            }
        }
        else
        {
            PrefsStore.putString2(getApplicationContext(), "download_url", downloadUrl);
        }

        appNameView.setText(getResources().getString(R.string.app_name));
        descView.setText(getResources().getString(R.string.scan_for_download));
        try
        {
            Bitmap bitmap = createQrCode(downloadUrl);
            qrCodeView.setImageBitmap(bitmap);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(getResources().getString(R.string.share_app_act_title));
        appNameView = (TextView) findViewById(R.id.app_name_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        qrCodeView = (ImageView) findViewById(R.id.qrcode_iv);
        ViewGroup.LayoutParams params = qrCodeView.getLayoutParams();
        // The view is square, with each side 65% of the screen width.
        params.width = params.height = (int) (AppState.screenWidth * 0.65f);
        qrCodeView.setLayoutParams(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        initViews();
        // initContent writes into the views that initViews looks up, so it must run second.
        initContent();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_left_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
