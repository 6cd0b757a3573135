/*
 * Bottom-anchored dialog offering the photo album, the camera or cancel when setting an avatar.
 * onCreate inflates the layout, sizes the window, then wires the three buttons to listeners that
 * call back into the owning PeopleInfoActivity through the activity field.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class AvatarPickerDialog extends Dialog {
    /**
     * The album and camera listeners reach pickImage and takePhoto through this field.
     */
    final PeopleInfoActivity activity;

    Button cameraButton;
    Button albumButton;
    Context context;

    public AvatarPickerDialog(PeopleInfoActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
        this.context = ctx;
    }

    public void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The width comes from AppState.dialogWidth rather than from the display.
        lp.width = AppState.dialogWidth;
        window.setAttributes(lp);
        // A plain BitmapDrawable replaces the default window background, so the layout supplies
        // the dialog's look.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public void bindButtons() {
        albumButton = (Button) findViewById(R.id.button_album);
        albumButton
                .setOnTouchListener(new AlbumPickTouchListener(AvatarPickerDialog.this));

        cameraButton = (Button) findViewById(R.id.button_camera);
        cameraButton
                .setOnTouchListener(new CameraPickTouchListener(AvatarPickerDialog.this));

        findViewById(R.id.cancel_btn)
                .setOnClickListener(new DialogCancelClickListener(AvatarPickerDialog.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.mybuttondialog);
        // Window setup and button binding come after setContentView, because findViewById finds
        // nothing before the layout is inflated.
        setupWindow();
        bindButtons();
    }
}
