/*
 * Shows a centred dialog with a title, a message and two buttons, and reports the choice through a
 * DialogActionCallback. onCreate drops the title bar, loads the layout, sizes the window and then
 * binds the views. The views can only be found after setContentView, so that order matters. The
 * callback field is package-visible so the two touch listeners can call it before they dismiss the
 * dialog.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class CancelTerminalDialog extends Dialog {
    DialogActionCallback callback;
    private String title;
    private String message;
    private SpannableStringBuilder messageSpan;
    /**
     * Optional label for the confirm button, set only by the five-argument constructor. When it is
     * null or empty, the layout's own text stays.
     */
    private String confirmText;

    public CancelTerminalDialog(Context context, String title, String message, DialogActionCallback callback) {
        super(context);
        this.callback = callback;
        this.title = title;
        this.message = message;
    }

    public CancelTerminalDialog(Context context, String title, String message, String confirmText, DialogActionCallback callback) {
        super(context);
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    public void setupWindow() {
        Window window = this.getWindow();
        this.setCanceledOnTouchOutside(false);
        // Gravity 17 is Gravity.CENTER, which centres the window both horizontally and vertically.
        window.setGravity(17);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width comes from AppState.dialogWidth, the same value the other dialogs here read.
        // The height keeps the value from the layout.
        attributes.width = com.selravan.kids.extra.AppState.dialogWidth;
        window.setAttributes(attributes);
        // Colour 0 is fully transparent, so the default dialog frame is hidden and only the
        // layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void initViews() {
        TextView titleView = (TextView)this.findViewById(R.id.myTerminal);
        titleView.setText(this.title);
        TextView messageView = (TextView)this.findViewById(R.id.dialog_msg_tv);
        // A styled message, when present, takes precedence over the plain string.
        if(this.messageSpan != null) {
            messageView.setText(this.messageSpan);
        } else {
            messageView.setText(this.message);
        }

        Button sureButton = (Button)this.findViewById(R.id.sureBtn);
        sureButton.setOnTouchListener(new CancelTerminalConfirmListener(this));
        if(!TextUtils.isEmpty(this.confirmText)) {
            sureButton.setText(this.confirmText);
        }

        this.findViewById(R.id.cancelBtn).setOnTouchListener(new CancelTerminalCancelListener(this));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView is
        // called.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_cancelterminal);
        this.setupWindow();
        this.initViews();
    }
}
