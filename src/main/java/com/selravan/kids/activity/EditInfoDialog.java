/*
 * Centred text-entry dialog that edits one of four fields of PeopleInfoActivity, chosen by type: 1
 * grade, 2 relation, 3 name, 4 mobile number. bindViews prefills the activity's shared editText
 * with the current value of the matching text view and builds a title naming the person with the
 * name coloured. Cancel and save get touch listeners; saving copies the text back into the text
 * view chosen by the same type, so both classes must agree on these numbers.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class EditInfoDialog extends Dialog {
    final PeopleInfoActivity activity;

    TextView titleText;
    Button cancelButton;
    Button sureButton;
    Context context;
    /**
     * Values outside 1 to 4 match no branch in bindViews, so the title is set to null and the
     * field starts empty.
     */
    int type = -1;

    public EditInfoDialog(PeopleInfoActivity activity, Context ctx,
            int touchType) {
        super(ctx);
        this.activity = activity;
        this.context = ctx;
        this.type = touchType;
    }

    public void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 为获取屏幕宽、高
        Display display = wm.getDefaultDisplay();
        // The dialog is 100 pixels narrower than the screen, leaving 50 on each side when centred;
        // on a 1080-pixel-wide display lp.width is 980.
        lp.width = display.getWidth() - 100;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public void bindViews() {
        // The edit field is stored on the activity, not the dialog, so the handler that shows the
        // keyboard and both button listeners can reach it.
        activity.editText = (EditText) findViewById(R.id.myEdit);
        titleText = (TextView) findViewById(R.id.titleText);

        SpannableStringBuilder styledText = null;
        String content = "";
        if (type == 1) {
            String title = "请输入" + activity.userTerminalInfoResult.name
                    + "的年级";
            styledText = new SpannableStringBuilder(title);
            // The coloured span covers just the name: after the three-character prefix the name
            // starts at index 3, so a two-character name colours indices 3 and 4 with end index 5.
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text1)), 3,
                    3 + activity.userTerminalInfoResult.name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content = activity.gradeText.getText().toString();
        } else if (type == 2) {
            String title = "请输入您与" + activity.userTerminalInfoResult.name
                    + "的关系";
            styledText = new SpannableStringBuilder(title);
            // This prefix is five characters long, so the name span starts at index 5.
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text1)), 5,
                    5 + activity.userTerminalInfoResult.name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content = activity.relationText.getText().toString();
        } else if (type == 3) {
            String title = "请输入" + activity.userTerminalInfoResult.name
                    + "的新名称";
            styledText = new SpannableStringBuilder(title);
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text1)), 3,
                    3 + activity.userTerminalInfoResult.name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content = activity.nameText.getText().toString();
        } else if (type == 4) {
            String title = "请输入" + activity.userTerminalInfoResult.name
                    + "的手机号码";
            styledText = new SpannableStringBuilder(title);
            styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text1)), 3,
                    3 + activity.userTerminalInfoResult.name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content = activity.mobileText.getText().toString();
            // Only the mobile field switches to phone input; the other types keep the layout's
            // input type.
            activity.editText
                    .setInputType(InputType.TYPE_CLASS_PHONE);
        }
        titleText.setText(styledText);
        activity.editText.setText(content);
        // Putting the cursor after the prefilled text lets the user edit from the end straight
        // away.
        activity.editText.setSelection(content.length());

        cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton
                .setOnTouchListener(new CancelEditTouchListener(EditInfoDialog.this));

        sureButton = (Button) findViewById(R.id.sureBtn);
        sureButton
                .setOnTouchListener(new SaveEditTouchListener(EditInfoDialog.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as adding content first makes the feature request fail.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_myedit);
        setupWindow();
        bindViews();
    }
}
