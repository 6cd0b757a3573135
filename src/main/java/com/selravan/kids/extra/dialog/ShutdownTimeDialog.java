/*
 * Lets the user pick a date and time, defaulting to exactly one day from now, and then confirm or
 * cancel. initViews builds two forms of that time in one pass: display text shown in timeTv, and a
 * digits-only form kept in selectedTime for the picker. A switch image toggles switchOn, which the
 * confirm listener reads to choose between onConfirm with the shown text and onCancel. The
 * listeners use the package-visible fields directly.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

import java.util.Calendar;

public class ShutdownTimeDialog extends Dialog {
    TimeSelectionCallback callback;
    /**
     * Starts true. SwitchToggleListener flips it and ConfirmClickListener reads it.
     */
    boolean switchOn;
    ImageView lineSwitch;
    /**
     * Compact year, month, day, hour and minute digits with no separators, each part after the
     * year padded to two digits.
     */
    String selectedTime;
    TextView timeTv;

    public ShutdownTimeDialog(Context context, TimeSelectionCallback callback) {
        super(context);
        this.switchOn = true;
        this.callback = callback;
    }

    private void setupWindow() {
        Window window = this.getWindow();
        // Outside taps do not close the dialog, but a back press can, and then no callback runs.
        this.setCanceledOnTouchOutside(false);
        window.setGravity(17);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = com.selravan.kids.extra.AppState.dialogWidth;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Appends a month or day as two digits. For example, 7 gives "-07" in the display text and
     * "07" in the compact form, while 12 gives "-12" and "12".
     */
    private void appendDatePart(StringBuilder display, StringBuilder compact, int value) {
        if(value < 10) {
            display.append("-0").append(value);
            compact.append("0").append(value);
        } else {
            display.append("-").append(value);
            compact.append(value);
        }

    }

    private void initViews() {
        this.timeTv = (TextView)this.findViewById(R.id.time_tv);
        Calendar calendar = Calendar.getInstance();
        // 86400 × 1000 ms is one day, so the default time is exactly a day ahead of now.
        calendar.setTimeInMillis(System.currentTimeMillis() + 86400L * 1000L);
        // The field numbers are Calendar.YEAR (1), MONTH (2, zero-based, hence the + 1),
        // DAY_OF_MONTH (5), HOUR_OF_DAY (11, 0–23) and MINUTE (12).
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        // one builder holds the shown text, the other the digits handed to the picker
        StringBuilder display = new StringBuilder();
        StringBuilder compact = new StringBuilder();
        display.append(year);
        compact.append(year);
        this.appendDatePart(display, compact, month);
        this.appendDatePart(display, compact, day);
        this.appendHourPart(display, compact, hour);
        this.appendMinutePart(display, compact, minute);
        // With year Y, month 3, day 9, hour 8 and minute 5, the compact form is "Y03090805" and
        // the display text reads "Y-03-09 08:05".
        this.selectedTime = compact.toString();
        this.timeTv.setText(display.toString());
        this.timeTv.setOnClickListener(new OpenDatePickerListener(this));
        this.findViewById(R.id.sureBtn).setOnClickListener(new ConfirmClickListener(this));
        this.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(this));
        this.lineSwitch = (ImageView)this.findViewById(R.id.lineswitch);
        this.lineSwitch.setOnClickListener(new SwitchToggleListener(this));
    }

    /**
     * Hour part: a space then two digits, so 8 gives " 08" in the display text and "08" in the
     * compact form.
     */
    private void appendHourPart(StringBuilder display, StringBuilder compact, int value) {
        if(value < 10) {
            display.append(" 0").append(value);
            compact.append("0").append(value);
        } else {
            display.append(" ").append(value);
            compact.append(value);
        }

    }

    /**
     * Minute part: a colon then two digits, so 5 gives ":05" in the display text and "05" in the
     * compact form.
     */
    private void appendMinutePart(StringBuilder display, StringBuilder compact, int value) {
        if(value < 10) {
            display.append(":0").append(value);
            compact.append("0").append(value);
        } else {
            display.append(":").append(value);
            compact.append(value);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_shutdown);
        this.setupWindow();
        this.initViews();
    }
}
