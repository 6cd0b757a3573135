/*
 * Runs the login screen. It enables the login button only while both fields hold text, sends the
 * trimmed credentials through NetClient with LoginHandler as the reply target, and opens the
 * forgot-password and register screens for a result that can prefill the fields. Its
 * package-private fields are shared state: KeyboardLayoutListener reads the views and margins to
 * rearrange the layout, and LoginHandler reads username, password and waitDialog and calls
 * goToMain once the server accepts the login. onCreate runs initViews before computing the
 * margins, and onDestroy cancels the handler.
 */
package com.selravan.kids.extra.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.activity.AddDeviceActivity;
import com.selravan.kids.activity.AddDeviceWithCidActivity;
import com.selravan.kids.activity.AddDeviceWithImeiActivity;
import com.selravan.kids.activity.GetMessageActivity;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.register.RegisterActivity;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

//***登陆***
public class LoginActivity extends Activity implements TextWatcher,
        View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Package-private so that KeyboardLayoutListener and LoginHandler, in the same package, can
     * reach these views and values directly.
     */
    View loginButton;
    View rootView;
    View logoView;
    View appNameView;
    View usernameLayout;
    /**
     * Pixel margins filled in by onCreate. KeyboardLayoutListener switches between them as the
     * keyboard appears or goes away.
     */
    int logoKeyboardMargin;
    int smallMargin;
    int inputMarginTop;
    int largeMargin;
    /**
     * True while KeyboardLayoutListener has the keyboard layout applied. It keeps that listener
     * from applying or restoring the layout twice.
     */
    boolean keyboardShown;
    WaitDialog waitDialog;
    /**
     * Trimmed credentials of the last login attempt. They are set in onClick before the request
     * goes out, so LoginHandler can save them on success.
     */
    String username;
    String password;

    /**
     * Built with this activity instance, so replies to the login request land in
     * LoginHandler.handleMessage.
     */
    private CancellableHandler handler = new LoginHandler(this);

    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.username_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        usernameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        TextView tv1 = (TextView) findViewById(R.id.forgotPassword_tv);
        tv1.setOnClickListener(this);
        TextView tv2 = (TextView) findViewById(R.id.rigister_tv);
        tv2.setOnClickListener(this);
        waitDialog = new WaitDialog(this, R.style.wait_dialog);
        waitDialog.setCanceledOnTouchOutside(false);
        logoView = findViewById(R.id.logo_iv);
        appNameView = findViewById(R.id.app_name_tv);
        usernameLayout = findViewById(R.id.input_username_rl);
        rootView = findViewById(R.id.root);
        // Registered last, after every view it touches has been found. It first runs on a layout
        // pass after onCreate returns, and by then the margins are set.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this));
    }

    final void goToMain() {
        startActivity(new Intent(LoginActivity.this, MyMainActivity.class));
        finish();
    }

    private void goToAddDevice() {
        // Product type saved by LoginHandler after a successful login. With nothing saved, the
        // default "2" picks the CID screen.
        String products = PrefsStore.getString(this, "products", "2");
        Intent intent = null;
        if ("1".equals(products)) {
            intent = new Intent(LoginActivity.this,
                    AddDeviceWithImeiActivity.class);
        } else if ("2".equals(products)) {
            intent = new Intent(LoginActivity.this,
                    AddDeviceWithCidActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, AddDeviceActivity.class);
        }
        // Passes "gomainact" under finish_operation to the add-device screen. finish() then takes
        // the login screen off the back stack.
        intent.putExtra("finish_operation", "gomainact");
        startActivity(intent);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks untrimmed lengths, so a field holding only spaces still enables the button.
        // onClick trims and rejects that case.
        if (usernameEdit.getText().length() > 0
                && passwordEdit.getText().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 100 and 200 are acted on whatever the request code was. Only the prefill
        // branches check both codes.
        if (resultCode == 100) {
            goToMain();
        } else if (resultCode == 200) {
            goToAddDevice();
        } else if (requestCode == 1 && resultCode == 1) {
            // 获取消息界面返回手机号
            String phoneNumber = data.getStringExtra("phoneNumber");
            if (phoneNumber != null) {
                usernameEdit.setText(phoneNumber);
                passwordEdit.requestFocus();
            }
        } else if (requestCode == 2 && resultCode == 2) {
            // 注册界面传回手机号和密码
            String username = data.getStringExtra("username");
            String password = data.getStringExtra("password");
            if (username != null) {
                if (password != null) {
                    passwordEdit.setText(password);
                }
                usernameEdit.setText(username);
                usernameEdit.setSelection(username.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登陆
                // Trimmed copies are kept in the fields for LoginHandler. For example, a username
                // of two spaces enables the button (length 2) but trims to "", so it gets the
                // empty-input toast and no request is sent.
                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (username.equals("") || password.equals("")) {
                    ToastUtil.showShort(getApplicationContext(),
                            getString(R.string.input_empty));
                    break;
                }
                // Shown before dispatch, and LoginHandler dismisses it on any reply. While it is
                // showing, KeyboardLayoutListener does not restore the layout.
                waitDialog.show();
                NetClient.dispatchRequest(handler, new LoginParams(username,
                        password), getApplicationContext());
                break;

            case R.id.forgotPassword_tv:
                String phone = usernameEdit.getText().toString().trim();
                Intent intent = new Intent(LoginActivity.this,
                        GetMessageActivity.class);
                // Whatever is typed in the username field goes along as phoneNumber. Request code
                // 1 routes the answer to the phone-prefill branch in onActivityResult.
                intent.putExtra("phoneNumber", phone);
                startActivityForResult(intent, 1);
                break;

            case R.id.rigister_tv://注册
                Intent intent2 = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                // Request code 2 pairs with the branch in onActivityResult that fills in both
                // username and password.
                startActivityForResult(intent2, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Computed after initViews, which works because KeyboardLayoutListener reads these only on
        // later layout passes. largeMargin is five times smallMargin, so a smallMargin of 36 px
        // gives 180 px.
        logoKeyboardMargin = DensityUtil.dpToPx(this, 280f);
        smallMargin = DensityUtil.dpToPx(this, 12f);
        largeMargin = smallMargin * 5;
        inputMarginTop = DensityUtil.dpToPx(this, 40f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the flag CancellableHandler keeps for replies that arrive after this activity is
        // destroyed.
        handler.cancelled = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
