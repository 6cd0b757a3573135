/*
 * Two-step picker that shows one panel at a time in the same dialog: first a vertical ruler for
 * height, then a horizontal ruler for weight. The left and right button listeners tell which step
 * is showing by comparing each button's text with the labels cached here. On the weight step, the
 * right button hands height and weight to the callback. Posted runnables and scroll listeners read
 * and write the package-visible height, weight and density fields, so density must be set before
 * they run.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.ibk.R;

public class HeightWeightDialog extends Dialog {
    Button leftButton;
    Button rightButton;
    HeightWeightCallback callback;
    MyScrollView heightScroll;
    MyHorizontalScrollView weightScroll;
    int height;
    int weight;
    /**
     * Pixels per ruler unit, which is 7 dp converted to pixels in initViews. Both rulers, their
     * runnables and both position mappings use it.
     */
    float density;
    TextView heightNumber;
    TextView weightNumber;
    TextView titleText;
    View heightPanel;
    View weightPanel;
    /**
     * Labels are read once from resources. The button listeners match the button text against
     * them, so button text must only ever be set from these fields.
     */
    final String cancelLabel;
    final String okLabel;
    final String nextLabel;
    final String heightTitle;
    final String weightTitle;
    final String previousLabel;

    public HeightWeightDialog(Context context, int height, int weight, HeightWeightCallback callback) {
        super(context);
        this.callback = callback;
        this.height = height;
        this.weight = weight;
        this.cancelLabel = context.getString(R.string.cancel);
        this.nextLabel = context.getString(R.string.next);
        this.heightTitle = context.getString(R.string.height);
        this.weightTitle = context.getString(R.string.weight);
        this.okLabel = context.getString(R.string.ok);
        this.previousLabel = context.getString(R.string.previous);
    }

    private float dpToPx(float dp) {
        return dp * this.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Maps a vertical scroll offset to a height: offset 0 gives 200, and each density pixels of
     * scroll lower it by one, rounded. For example, with density 14, offset 1120 gives 200 − 80 =
     * 120. This method applies no clamping.
     */
    int positionToHeight(int position) {
        return 200 - (int)((float)position / this.density + 0.5F);
    }

    /**
     * Maps a horizontal offset to a weight: offset 0 gives 5, and the weight rises by one per
     * density pixels, rounded. For example, with density 14, offset 420 gives 30 + 5 = 35.
     */
    final int positionToWeight(int position) {
        return (int)((float)position / this.density + 0.5F) + 5;
    }

    private void initViews() {
        // Density must be set before initHeightPanel runs, because that method's padding and its
        // posted runnable both use it.
        this.density = this.dpToPx(7.0F);
        this.titleText = (TextView)this.findViewById(R.id.titleText);
        this.heightPanel = this.findViewById(R.id.setHeight_rl);
        this.weightPanel = this.findViewById(R.id.setWeight_rl);
        this.initHeightPanel();
        this.leftButton = (Button)this.findViewById(R.id.left_btn);
        this.leftButton.setOnTouchListener(new LeftButtonTouchListener(this));
        this.rightButton = (Button)this.findViewById(R.id.right_btn);
        this.rightButton.setOnTouchListener(new RightButtonTouchListener(this));
    }

    private void initHeightPanel() {
        this.heightNumber = (TextView)this.findViewById(R.id.height_number_tv);
        this.heightNumber.setText(String.valueOf(this.height));
        View heightImage = this.findViewById(R.id.height_iv);
        int offset = DensityUtil.dpToPx(this.getContext(), 51.0F);
        // The ruler image is padded top and bottom by 51 dp less five ruler units. At display
        // density 2 that is 102 − 70 = 32 px.
        int padding = offset - (int)(5.0F * this.density + 0.5F);
        heightImage.setPadding(0, padding, 0, padding);
        this.heightScroll = (MyScrollView)this.findViewById(R.id.height_sv);
        // Posting defers the first scroll until the scroll view has been laid out and its content
        // size is known.
        this.heightScroll.post(new HeightScrollRunnable2(this));
    }

    /**
     * Built lazily on the first switch to the weight step. The null check stops later switches
     * from resetting the label or re-posting the initial scroll, so the chosen weight survives
     * moving back and forth.
     */
    final void initWeightPanel() {
        if(this.weightNumber == null) {
            this.weightNumber = (TextView)this.findViewById(R.id.weight_number_tv);
            this.weightNumber.setText(String.valueOf(this.weight));
            View weightImage = this.findViewById(R.id.weight_iv);
            int halfWidth = AppState.screenWidth / 2;
            int offset = DensityUtil.dpToPx(this.getContext(), 46.0F);
            // Each side is padded by half the screen width less 46 dp. For example, on a screen
            // 720 px wide at density 2, that is 360 − 92 = 268 px.
            int padding = halfWidth - offset;
            weightImage.setPadding(padding, 0, padding, 0);
            this.weightScroll = (MyHorizontalScrollView)this.findViewById(R.id.weight_hsv);
            this.weightScroll.post(new WeightScrollRunnable2(this));
        }

    }

    public void setupWindow() {
        Window window = this.getWindow();
        // Back presses and outside touches cannot close this dialog. Only the left button on the
        // height step dismisses it without a result.
        this.setCancelable(false);
        window.setGravity(17);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = com.selravan.kids.extra.AppState.dialogWidth;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_input_height_weight);
        this.setupWindow();
        this.initViews();
    }
}
