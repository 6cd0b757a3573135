/*
 * Shows a QR code for one terminal, built from the "qrcode" extra, with the terminal's id, name,
 * owner flag and IMEI read from the other extras. readArgsAndInit reads those extras, draws the
 * code into the image background and, for an owner, requests the terminal's user list, whose
 * response goes to resultHandler. The listeners and that handler call back into
 * showAdminPickDialog and deleteTerminal. onCreate runs readArgsAndInit before it creates the wait
 * dialog.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;

public class PersonQRCodeActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    TextView titleText;
    ImageView qrCodeImage;

    String terminalId;
    String terminalName;
    int isOwner;
    String imei;
    WaitDialog waitDialog;

    CancellableHandler resultHandler = new PersonQRCodeHandler(this);

    /**
     * Phone numbers that showAdminPickDialog lists, after it resolves them to contact names.
     */
    List<String> contactNames;

    /**
     * Looks up each number with PhoneLookup and keeps the first match's display name, or the
     * number itself when nothing matches, so the result has the same size and order as the input.
     * Each cursor is closed after it is read.
     */
    private List<String> resolveContactNames(List<String> numbers) {
        List<String> result = new ArrayList<String>();
        for(int index = 0;index < numbers.size();index++) {
            Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numbers.get(index)));

            Cursor cursor = getContentResolver().query(personUri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

            if(cursor != null && cursor.moveToFirst()) {
                result.add(cursor.getString(0));
            }
            else {
                result.add(numbers.get(index));
            }
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private void readArgsAndInit() {
        terminalId = getIntent().getStringExtra("terminalId");
        terminalName = getIntent().getStringExtra("terminalName");
        // isOwner falls back to 0 when the extra is missing, and then the user-list request below
        // is skipped.
        isOwner = getIntent().getIntExtra("isowner",0);
        imei = getIntent().getStringExtra("imei");

        backButton = (ImageView) findViewById(R.id.title_bar_left_iv);
        findViewById(R.id.cancelAttention_button).setOnClickListener(new ShowQrDialogClickListener(PersonQRCodeActivity.this));

        backButton.setOnClickListener(PersonQRCodeActivity.this);

        titleText = (TextView) findViewById(R.id.title_bar_name);
        titleText.setText("我的二维码");

        qrCodeImage = (ImageView)findViewById(R.id.person2dCodeImage);
        // An encoding failure is only logged, leaving the image area without a QR code.
        try {
            String qrCode = getIntent().getExtras().getString("qrcode");
            Bitmap bitmap = createQrBitmap(qrCode);
            qrCodeImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if(isOwner == 1)
        {
            NetClient.dispatchRequest(resultHandler,
                    new GetUserTerminalListParams(AppState.sessionToken, AppState.currentUserId,
                            terminalId), PersonQRCodeActivity.this);
        }
    }

    /**
     * Asks to delete this terminal for the current user; the response arrives on resultHandler.
     */
    final void deleteTerminal() {
        NetClient.dispatchRequest(resultHandler,
                new DeleteTerminalParams(AppState.sessionToken, AppState.currentUserId, terminalId), PersonQRCodeActivity.this);
    }

    final void showAdminPickDialog() {
        List<String> displayNames = resolveContactNames(contactNames);

        final Dialog dialog = new Dialog(PersonQRCodeActivity.this, R.style.list_dialog);

        LayoutInflater inflater = LayoutInflater.from(PersonQRCodeActivity.this);
        View dialogContent = inflater.inflate(R.layout.dialog_list, null);

        dialog.setContentView(dialogContent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_listview);
        listView.setAdapter(new PersonListAdapter(this, displayNames));

        listView.setOnItemClickListener(new OwnerItemClickListener2(this, dialog));

        (dialogContent.findViewById(R.id.dialog_dismiss)).setOnClickListener(new DismissOnClickListener2(this, dialog));

        ((TextView)dialogContent.findViewById(R.id.dialog_title)).
                setText("请指定新的管理员");

        dialog.show();
    }

    /**
     * Encodes the text as a QR matrix requested at 300×300 and copies it row-major into ARGB
     * pixels. Set modules become opaque black 0xff000000, and the rest stay 0, which is fully
     * transparent. A module at x=2, y=1 in a 300-wide matrix lands at index 1*300+2 = 302.
     */
    public Bitmap createQrBitmap(String qrContent) throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;

            BitMatrix matrix = writer.encode(qrContent,
                    BarcodeFormat.QR_CODE, 300, 300);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; the other button has its own listener.
        if (v.getId() == R.id.title_bar_left_iv) finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personqrcode);
        readArgsAndInit();

        waitDialog = new WaitDialog(PersonQRCodeActivity.this,
                R.style.wait_dialog);
        waitDialog.setCanceledOnTouchOutside(false);
    }
}
