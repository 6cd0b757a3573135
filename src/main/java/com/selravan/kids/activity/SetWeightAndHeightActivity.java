/*
 * Walks the user through a five-step setup for a child's profile (gender, weight, height,
 * relation, then nickname and phone number) and returns the result as a UserInfo extra. Every move
 * between steps goes through switchStep, which runs exitStep for the old step and then enterStep
 * for the new one. Those methods fade layouts in and out, reposition the shared number readout,
 * and slide the kid image between preset positions. Clicks are throttled by isClickAllowed, and
 * the gender images advance the wizard only from step 0. Finishing validates the text fields
 * before attaching the chosen relation and calling setResult.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.adapter.RelationAdapter;
import com.selravan.kids.entity.RelationShip;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.register.UserInfo;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.dialog.ByteLengthFilter;
import com.selravan.kids.ibk.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SetWeightAndHeightActivity extends BaseActivity implements View.OnClickListener
{

    Button preButton;
    Button nextButton;
    View rootView;
    boolean isBusy;

    //Scale View system
    int step = 0;

    MyHorizontalScrollView weightScroll;
    MyScrollView heightScroll;
    TextView numberValueView;
    private TextView numberUnitView;
    /**
     * Pixels per scale unit: 7 dp converted with the screen density. It is set in onCreate before
     * bindViews, because the height ruler padding is computed from it.
     */
    float dpScale;

    //Number setting
    private View weightLayout;
    private View heightLayout;
    private View numberLayout;
    private View genderLayout;
    View inputLayout;

    //kid view and animation system
    private float leftKidX;
    /**
     * kidBaseY and leftKidX give the kid's resting translation outside the height step; heightKidX
     * and heightKidY are used while the height step is showing.
     */
    private float kidBaseY;
    private float heightKidX;
    private float heightKidY;
    private float genderKidY;
    private float genderKidX;

    ImageView kidImage;

    //Gender ImageView
    private View boyView;
    private View girlView;

    //Nickname and phone number input
    private EditText nickNameEdit;
    private EditText phoneEdit;
    View saveButton;

    UserInfo userInfo;
    /**
     * Time of the last accepted click, used by the 500 ms throttle in isClickAllowed.
     */
    private long lastClickTime;

    private GridView relationGrid;
    RelationAdapter relationAdapter;
    private TextView relationDescView;

    private float dpToPx(float dp)
    {
        return getResources().getDisplayMetrics().density * dp;
    }

    final int positionToWeight(int step)
    {
        // Rounds position / dpScale to a whole number and adds 5. Example: at density 2, dpScale
        // is 14, so 140 gives 10 + 5 = 15.
        return ((int) (step / dpScale + 0.5f)) + 5;
    }

    private void initPositions()
    {
        String imei = getIntent().getStringExtra("imei");
        // A fresh UserInfo for the intent's imei starts at height 140 and weight 40, the values
        // shown when the weight and height steps first open.
        userInfo = new UserInfo();
        userInfo.imei = imei;
        userInfo.height = 140;
        userInfo.weight = 40;
        // Halving the screen width and then subtracting 56 dp puts the kid left of the horizontal centre.
        leftKidX = AppState.screenWidth / 2 - DensityUtil.dpToPx(this, 56);

        kidBaseY = DensityUtil.dpToPx(this, 70);
        // Height-step position: 110 dp left of the screen centre and 180 dp down.
        heightKidX = AppState.screenWidth / 2 - DensityUtil.dpToPx(this, 110);
        heightKidY = DensityUtil.dpToPx(this, 180);

    }

    private void moveKidTo(float x, float y)
    {
        // Animates translation rather than layout position, over 500 ms.
        ViewPropertyAnimator.animate(kidImage).translationX(x).translationY(y).setDuration(500).start();
    }

    private void switchStep(int oldStep, int newStep)
    {
        // Exit always runs before enter. Callers pass step together with ++step or --step, and
        // Java evaluates arguments left to right, so the old value is captured before the field
        // changes. Steps run 0 gender, 1 weight, 2 height, 3 relation, 4 text input.
        exitStep(oldStep);

        enterStep(newStep);
    }

    void fadeOut(View v)
    {
        ObjectAnimator o = ObjectAnimator.ofFloat(v, "alpha", 0.0f);
        o.addListener(new FadeOutListener(this, v));
        o.setDuration(200).start();
    }

    void fadeIn(View v, long delay)
    {
        ObjectAnimator o = ObjectAnimator.ofFloat(v, "alpha", 1.0f);
        // A delay of 0 or less starts the fade at once; step 1 passes 300 ms so the number appears
        // after the weight ruler.
        if (delay > 0)
        {
            o.setStartDelay(delay);
        }
        o.addListener(new FadeInListener(this, v));
        o.setDuration(200).start();
    }

    final int heightToScrollPosition(int height)
    {
        // Subtracts the rounded value of height / dpScale from 200. Example: with dpScale 14,
        // height 140 gives 200 - 10 = 190.
        return 200 - ((int) (height / dpScale + 0.5f));
    }

    private void bindViews()
    {
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.terminalinfo));

        preButton = (Button) findViewById(R.id.pre_btn);
        preButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);

        //kid view
        kidImage = (ImageView) findViewById(R.id.kid_iv);

        // Start X for the kid once a gender is picked: 56 dp left of centre, the same offset as
        // leftKidX, so leaving step 0 only has to animate Y.
        genderKidX = AppState.screenWidth / 2 - DensityUtil.dpToPx(getApplicationContext(), 56);

        //Weight scale system
        View view = findViewById(R.id.weight_iv);
        // The side padding centres the weight ruler: half the screen minus the rule margin and 31
        // dp on the left, and one pixel more on the right.
        int w = AppState.screenWidth / 2 - (int) getResources().getDimension(R.dimen.weight_rule_margin) - DensityUtil.dpToPx(getApplicationContext(), 31);
        view.setPadding(w, 0, w + 1, 0);
        weightLayout = findViewById(R.id.setWeight_rl);
        weightScroll = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
        // Posted to the main thread's queue, so it runs only after onCreate has returned.
        weightScroll.post(new WeightScrollRunnable(this));

        //Height scale system
        View view2 = findViewById(R.id.height_iv);
        // Top padding is 85 dp less 5 scale units and bottom padding 251 dp less 9 scale units,
        // each product rounded from dpScale.
        view2.setPadding(0, DensityUtil.dpToPx(getApplicationContext(), 85) - (int) (dpScale * 5f + 0.5f), 0, DensityUtil.dpToPx(this, 251) - (int) (dpScale * 9f + 0.5f));
        heightLayout = findViewById(R.id.setHeight_rl);
        heightScroll = (MyScrollView) findViewById(R.id.height_sv);
        heightScroll.post(new HeightScrollRunnable(this));

        numberLayout = findViewById(R.id.setting_number_ll);
        numberValueView = (TextView) findViewById(R.id.setting_number_tv1);
        numberUnitView = (TextView) findViewById(R.id.setting_number_tv2);

        //Gender setting system
        genderLayout = findViewById(R.id.setGender_ll);
        girlView = findViewById(R.id.gender_girl_iv);
        girlView.setOnClickListener(this);

        boyView = findViewById(R.id.gender_boy_iv);
        boyView.setOnClickListener(this);

        //input
        inputLayout = findViewById(R.id.input_rl);
        nickNameEdit = (EditText) findViewById(R.id.nick_name_et);
        phoneEdit = (EditText) findViewById(R.id.phone_number_et);
        nickNameEdit.setFilters(new InputFilter[]{new ByteLengthFilter()});
        saveButton = findViewById(R.id.title_save_btn);
        saveButton.setOnClickListener(this);

        //listen to layout changes of the root view
        rootView = findViewById(R.id.root);
        // The global layout listener fires after every layout pass on the root; this is the place
        // that can set isBusy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));


        relationGrid = (GridView) findViewById(R.id.set_relation_gv);
        relationAdapter = new RelationAdapter(this);
        relationGrid.setAdapter(relationAdapter);
        relationDescView = (TextView) findViewById(R.id.set_relation_desc_tv);
        relationGrid.setOnItemClickListener(new RelationItemClickListener(this));
    }

    private void enterStep(int step)
    {
        switch (step)
        {
            case 0:
                // Back at step 0 the gender choice returns, and the navigation buttons and number
                // readout fade away.
                showGenderChoice();
                fadeOut(nextButton);
                fadeOut(preButton);
                fadeOut(numberLayout);
                break;
            case 1:
                fadeIn(weightLayout, 0);
                // numberLayout is shared by the weight and height steps, so each step re-places
                // it. Here it sits 270 dp from the top and 70 dp left of centre, showing the
                // weight in kg.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numberLayout.getLayoutParams();
                params.topMargin = DensityUtil.dpToPx(getApplicationContext(), 270);
                params.leftMargin = AppState.screenWidth / 2 - DensityUtil.dpToPx(this, 70);
                numberLayout.setLayoutParams(params);
                numberValueView.setText(String.valueOf(userInfo.weight));
                numberUnitView.setText("kg");
                fadeIn(numberLayout, 300);
                break;
            case 2:
                fadeIn(heightLayout, 0);
                moveKidTo(heightKidX, heightKidY);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) numberLayout.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(getApplicationContext(), 110);
                // For height it moves to 110 dp from the top and is centred as if it were 240 dp
                // wide.
                params2.leftMargin = (AppState.screenWidth - DensityUtil.dpToPx(this, 240)) / 2;
                numberLayout.setLayoutParams(params2);
                numberValueView.setText(String.valueOf(userInfo.height));
                numberUnitView.setText("cm");
                fadeIn(numberLayout, 0);
                break;
            case 3:
                fadeOut(kidImage);
                fadeOut(numberLayout);
                fadeIn(relationGrid, 0);
                relationDescView.setText(getString(R.string.set_relation_desc));
                fadeIn(relationDescView, 0);
                break;
            case 4:
                fadeIn(inputLayout, 0);
                // At step 4 the next button reads finish, and a next click calls finishWithResult
                // instead of advancing; exitStep case 4 restores the label.
                nextButton.setText(getString(R.string.finish));
                break;
        }
    }

    private boolean isClickAllowed()
    {
        long currentTime = System.currentTimeMillis();
        // Accepts at most one click per 500 ms, and rejected clicks leave lastClickTime unchanged.
        // Example: for clicks at 1000, 1300 and 1600 ms, the second is refused (300 < 500) and the
        // third accepted (600 since 1000).
        if (currentTime - lastClickTime < 500)
        {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    private void exitStep(int step)
    {
        switch (step)
        {
            case 0:
                // Leaving step 0 hides the gender images and brings back the kid image along with
                // the previous and next buttons.
                resetGenderChoice();
                fadeIn(nextButton, 0);
                fadeIn(preButton, 0);
                break;
            case 1:
                fadeOut(weightLayout);
                break;
            case 2:
                fadeOut(heightLayout);
                // Returns the kid from the height position to its resting spot.
                moveKidTo(leftKidX, kidBaseY);
                break;
            case 3:
                // Undoes enterStep case 3, which faded the kid out.
                fadeIn(kidImage, 0);
                fadeOut(relationGrid);
                fadeOut(relationDescView);
                break;
            case 4:
                fadeOut(inputLayout);
                nextButton.setText(getString(R.string.next));
                break;
        }
    }

    private boolean validateInput()
    {
        // Both fields are trimmed and copied into userInfo before any check, so they are stored
        // even when validation fails. Empty values are reported first, and only a non-empty phone
        // number is matched against the regex from the string resources.
        userInfo.nickName = nickNameEdit.getText().toString().trim();
        userInfo.phoneNumber = phoneEdit.getText().toString().trim();
        if ("".equals(userInfo.nickName) || "".equals(userInfo.phoneNumber))
        {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.input_empty));
        }
        else if (!userInfo.phoneNumber.matches(getString(R.string.regex_terminal_phonenumber)))
        {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.error_phonenumber_input));
        }
        else
        {
            return true;
        }
        return false;
    }

    private void finishWithResult()
    {
        if (validateInput())
        {
            // The relation name and picture path come from the adapter's current selection and are
            // set only once the text fields pass.
            RelationShip relationShip = relationAdapter.getSelectedRelationShip();
            userInfo.relation = relationShip.name;
            userInfo.picPath = relationShip.picPath;

            Intent i = new Intent();
            // The whole UserInfo goes back to the caller under the "userinfo" key with RESULT_OK;
            // putExtra here requires UserInfo to be Serializable or Parcelable.
            i.putExtra("userinfo", userInfo);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private void showGenderChoice()
    {
        fadeIn(genderLayout, 0);
        kidImage.setVisibility(View.INVISIBLE);
        // gender 0 is girl and 1 is boy, matching onClick. The previously chosen image slides from
        // the offset set by resetGenderChoice back to 0 over 500 ms while the other image fades
        // in.
        if (userInfo.gender == 0)
        {
            girlView.setVisibility(View.VISIBLE);
            ObjectAnimator o = ObjectAnimator.ofFloat(girlView, "translationY", 0f);
            o.setDuration(500).start();
            fadeIn(boyView, 0);
        }
        else
        {
            boyView.setVisibility(View.VISIBLE);
            ObjectAnimator o = ObjectAnimator.ofFloat(boyView, "translationY", 0f);
            o.setDuration(500).start();
            fadeIn(girlView, 0);
        }
    }

    private void resetGenderChoice()
    {
        fadeOut(genderLayout);

        girlView.setVisibility(View.INVISIBLE);
        boyView.setVisibility(View.INVISIBLE);
        kidImage.setVisibility(View.VISIBLE);
        // The kid slides to kidBaseY from the gender-specific Y that onClick gave it.
        ObjectAnimator o = ObjectAnimator.ofFloat(kidImage, "translationY", kidBaseY);
        o.setDuration(500).start();
        // The chosen image is shifted up (60 dp for girl, 225 dp for boy) so that showGenderChoice
        // can animate it back into place when the user returns to step 0.
        if (userInfo.gender == 0)
        {
            ViewHelper.setTranslationY(girlView, DensityUtil.dpToPx(this, -60));
        }
        else
        {
            ViewHelper.setTranslationY(boyView, DensityUtil.dpToPx(this, -225));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setweightandheight);
        // Order matters: bindViews reads dpScale, and initPositions creates the userInfo that the
        // step methods read.
        dpScale = dpToPx(7);
        bindViews();
        initPositions();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_left_iv:
                finish();
                break;
            case R.id.gender_girl_iv:
                // Accepted only at step 0. Records the gender, swaps the kid image and places it
                // at 130 dp before advancing, so the exit animation to kidBaseY starts from there.
                if (step == 0 && isClickAllowed())
                {
                    userInfo.gender = 0;
                    kidImage.setImageResource(R.drawable.s_girl);
                    genderKidY = DensityUtil.dpToPx(getApplicationContext(), 130);
                    ViewHelper.setTranslationX(kidImage, genderKidX);
                    ViewHelper.setTranslationY(kidImage, genderKidY);
                    switchStep(step, ++step);
                }
                break;
            case R.id.gender_boy_iv:
                if (step == 0 && isClickAllowed())
                {
                    userInfo.gender = 1;
                    kidImage.setImageResource(R.drawable.s_boy);
                    // Same as the girl case, but the kid starts 295 dp down.
                    genderKidY = DensityUtil.dpToPx(getApplicationContext(), 295);
                    ViewHelper.setTranslationX(kidImage, genderKidX);
                    ViewHelper.setTranslationY(kidImage, genderKidY);
                    switchStep(step, ++step);
                }
                break;
            case R.id.title_save_btn:
                // The save button validates and finishes from any step, not only step 4.
                finishWithResult();
                break;
            case R.id.pre_btn:
                if (isClickAllowed())
                {
                    switchStep(step, --step);
                }
                break;
            case R.id.next_btn:
                if (isClickAllowed())
                {
                    if (step == 4)
                    {
                        finishWithResult();
                    }
                    else
                    {
                        switchStep(step, ++step);
                    }
                }

                break;
        }
    }
}
