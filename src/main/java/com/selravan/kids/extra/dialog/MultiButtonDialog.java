/*
 * Dialog with a message, a dismiss control and one, two or three action buttons, reporting taps to
 * a TripleActionCallback. The constructor stores the message and button count. setButtonTexts
 * supplies labels that setupViews reads when onCreate runs, so it has to be called before the
 * dialog is first shown. Each button's touch listener calls the matching callback method and then
 * dismisses; the dismiss view only dismisses.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class MultiButtonDialog extends Dialog {

    /**
     * Read by the three button touch listeners when a touch is released.
     */
    TripleActionCallback listener;
    private String message;
    private String button1Text;
    private String button2Text;
    private String button3Text;
    /**
     * 1 shows only the first button, 2 the first two, and any other value, including 0, shows all
     * three.
     */
    private int buttonCount;

    public MultiButtonDialog(Context context, String message, TripleActionCallback listener, int buttonCount) {
        super(context);
        this.listener = listener;
        this.message = message;
        this.buttonCount = buttonCount;
    }

    public void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AppState.dialogWidth;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setButtonTexts(String first, String second, String third) {
        this.button1Text = first;
        this.button2Text = second;
        this.button3Text = third;
    }

    public void setupViews() {
        ((TextView) findViewById(R.id.myTerminal)).setText(message);
        findViewById(R.id.dialog_dismiss).setOnTouchListener(new DismissListener(this));

        Button btn1 = (Button) findViewById(R.id.dialog_btn1);
        btn1.setText(button1Text);
        btn1.setOnTouchListener(new FirstButtonListener(this));

        if (buttonCount != 1) {
            Button btn2 = (Button) findViewById(R.id.dialog_btn2);
            // The second and third buttons are made visible only here, so unused ones keep
            // whatever visibility the layout gives them.
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(button2Text);
            btn2.setOnTouchListener(new SecondButtonListener(this));

            if (buttonCount != 2) {
                Button btn3 = (Button) findViewById(R.id.dialog_btn3);
                btn3.setVisibility(View.VISIBLE);
                btn3.setText(button3Text);
                btn3.setOnTouchListener(new ThirdButtonListener(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must precede setContentView, and setupViews needs the layout loaded.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi);
        setupWindow();
        setupViews();
    }
}
