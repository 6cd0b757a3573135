/*
 * Shows and edits the profile of one terminal passed in as the "terminal" extra, with the user
 * details taken from AppState.userInfoCache. onCreate looks up the views, fills them at once from
 * a config cached in prefs, then shows the wait dialog and requests a fresh config; owners also
 * request the terminal's user list and get a row for picking a new admin. Taps open edit dialogs,
 * a birthday picker, avatar capture or gallery pick with a square crop, the QR page or the renewal
 * page. All responses go to resultHandler. A back press while loading is set first sends the
 * edited fields before the screen closes.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.StoragePaths;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class PeopleInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this in onCreate and used where a Context is needed, such as the dp-to-pixel
     * conversion for the head image.
     */
    Context context;

    /**
     * Maps each phone number to the display name of the first matching device contact through a
     * PhoneLookup filter query, keeping the number itself when the cursor is null or empty. The
     * result has the same size and order as the input, so a tapped position in the name list also
     * indexes contactNames.
     */
    private List<String> resolveContactNames(List<String> numbers) {
        List<String> result = new ArrayList<String>();
        for(int index = 0;index < numbers.size();index++) {
            // Uri.encode escapes characters such as '+' or spaces so the number stays a single
            // path segment of the filter URI.
            Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numbers.get(index)));

            Cursor cursor = getContentResolver().query(personUri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

            if(cursor != null && cursor.moveToFirst()) {
                result.add(cursor.getString(0));
            }
            else {
                result.add(numbers.get(index));
            }
        }

        return result;
    }

    WaitDialog waitDialog;
    /**
     * Read from the "terminal" extra; terminalid keys the network requests and the user cache,
     * while userterminalid keys the prefs entries and the update request.
     */
    TerminalListResult terminalListResult;
    /**
     * Fetched by terminal id; fillViews, the QR page extras and the back-key update all read
     * fields from it.
     */
    QueryUserTerminalInfoResult userTerminalInfoResult;
    /**
     * Null until a config is restored from prefs or otherwise assigned; the QR-code row does
     * nothing while it is null.
     */
    TerminalConfigResult terminalConfigResult;

    ImageView headImage;
    ImageView editButton;
    TextView titleBarName;

    RelativeLayout birthdayLayout;
    RelativeLayout gradeLayout;
    RelativeLayout relationLayout;
    RelativeLayout mobileLayout;
    RelativeLayout imeiLayout;
    RelativeLayout personCodeLayout;
    RelativeLayout serviceToLayout;

    TextView nameText;
    TextView birthdayText;
    TextView gradeText;
    TextView relationText;
    TextView mobileText;
    TextView imeiText;
    TextView serviceToText;

    /**
     * Shared between takePhoto, which names the file the camera writes to, and request code 2 in
     * onActivityResult, which crops that same file.
     */
    File tempImageFile = null;

    /**
     * Read only in onKeyDown: while true and no exit is under way, back sends the on-screen fields
     * instead of closing.
     */
    boolean loading = false;
    boolean exitPending;
    boolean exiting = false;

    /**
     * Edge length in pixels requested from both crop flows, so a crop returns a 100×100 square.
     */
    int outputSize= 100;

    /**
     * Receives the responses of every request dispatched from this screen, plus message 10, which
     * is posted after an edit dialog opens.
     */
    CancellableHandler resultHandler = new PeopleInfoHandler(this);
    InputMethodManager inputMethodManager;

    EditText editText;
    /**
     * Numbers listed by showAdminPickDialog; names are resolved each time the dialog opens, while
     * this list keeps the numbers.
     */
    List<String> contactNames;

    /**
     * Hands the image to the system crop action for a 1:1 crop scaled to outputSize and returned
     * inline as "data"; the result comes back as request code 3.
     */
    private void cropImage(Uri picUri) {
        // 调用系统裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspecxY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", true);
        // true if face detection on the passed image should be skipped.
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Decodes the stored icon for the given id at a 60dp square, converted to pixels for this
     * screen, and shows it in the header.
     */
    void loadHeadImage(String userId) {
        int px = DensityUtil.dpToPx(context, 60.0f);
        Bitmap bitmap =
                IconLoader.decodeIconFile(px, px, userId);

        headImage.setImageBitmap(bitmap);
    }

    /**
     * Must run before loadTerminalData, which shows waitDialog and may call fillViews on these
     * views. Clickable rows route to onClick; the IMEI row gets no listener and only displays its
     * value.
     */
    private void initViews() {
        waitDialog = new WaitDialog(PeopleInfoActivity.this,
                R.style.wait_dialog);
        waitDialog.setCanceledOnTouchOutside(false);

        titleBarName = (TextView) findViewById(R.id.title_bar_name);
        titleBarName.setText("");

        nameText = (TextView) findViewById(R.id.peopleName_text);
        headImage = (ImageView)findViewById(R.id.peopleHead_image);
        headImage.setOnClickListener(this);
        editButton = (ImageView)findViewById(R.id.peopleEdit_button);
        editButton.setOnClickListener(this);

        birthdayLayout = (RelativeLayout)findViewById(R.id.birthdaylayout);
        birthdayLayout.setOnClickListener(this);
        gradeLayout = (RelativeLayout)findViewById(R.id.gradelayout);
        gradeLayout.setOnClickListener(this);
        relationLayout = (RelativeLayout)findViewById(R.id.relationlayout);
        relationLayout.setOnClickListener(this);
        mobileLayout = (RelativeLayout)findViewById(R.id.mobilelayout);
        mobileLayout.setOnClickListener(this);
        imeiLayout = (RelativeLayout)findViewById(R.id.imeilayout);
        imeiText = (TextView)findViewById(R.id.imei_textview);
        serviceToText = (TextView)findViewById(R.id.serviceTo_textview);

        personCodeLayout = (RelativeLayout)findViewById(R.id.personCodelayout);
        personCodeLayout.setOnClickListener(this);
        serviceToLayout= (RelativeLayout)findViewById(R.id.serviceTolayout);
        serviceToLayout.setOnClickListener(this);
        birthdayText = (TextView)findViewById(R.id.peopleBirthday_textview);
        gradeText = (TextView)findViewById(R.id.peopleGrade_textview);
        relationText = (TextView)findViewById(R.id.peopleRelation_textview);
        mobileText = (TextView)findViewById(R.id.peopleMobile_textview);
    }

    /**
     * Only an owner (isowner == 1) requests the terminal's user list and gets the change-admin
     * row; for others that row and its divider are hidden.
     */
    private void loadTerminalData() {
        terminalListResult = getIntent().getParcelableExtra("terminal");
        userTerminalInfoResult = AppState.userInfoCache.get(terminalListResult.terminalid);

        if(terminalListResult.isowner == 1)
        {
            NetClient.dispatchRequest(resultHandler,
                    new GetUserTerminalListParams(AppState.sessionToken, AppState.currentUserId,
                            terminalListResult.terminalid), PeopleInfoActivity.this);

            findViewById(R.id.peopleinfo_change_terminal_rl).setOnClickListener(new OwnerChangeClickListener(PeopleInfoActivity.this));
        }
        else
        {
            findViewById(R.id.peopleinfo_change_terminal_rl).setVisibility(View.GONE);
            findViewById(R.id.peopleinfo_change_terminal_divider).setVisibility(View.GONE);
        }

        // The cached config fills the screen before the wait dialog goes up for the fresh config
        // request.
        loadCachedConfig();

        waitDialog.show();

        NetClient.dispatchRequest(resultHandler,
                new TerminalConfigParams(AppState.sessionToken, terminalListResult.terminalid),PeopleInfoActivity.this);
    }

    /**
     * The prefs key is "TerminalConfigParams" plus the userterminalid, e.g.
     * "TerminalConfigParams42" for id 42; an absent or empty value leaves the config null and the
     * views unfilled.
     */
    private void loadCachedConfig() {
        String cachedValue = PrefsStore.getString(getApplicationContext(),
                "TerminalConfigParams" + terminalListResult.userterminalid,
                null);

        if(!TextUtils.isEmpty(cachedValue)) {
            terminalConfigResult = new Gson().fromJson(cachedValue,
                    TerminalConfigResult.class);
            fillViews();
        }
    }

    /**
     * The camera writes its picture to a fixed tempImage.jpg in tempDir, so each capture
     * overwrites the previous one; request code 2 then passes that file to cropImage.
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);

        tempImageFile = new File(StoragePaths.tempDir + "/"
                + "tempImage" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempImageFile));

        // 取得之后会转到onActivityResult
        PeopleInfoActivity.this.startActivityForResult(intent, 2);
    }

    /**
     * Needs both terminalConfigResult and userTerminalInfoResult set: the IMEI comes from the
     * config, and the title and every other field come from the cached user info.
     */
    final void fillViews() {
        imeiText.setText(terminalConfigResult.imei);
        nameText.setText(userTerminalInfoResult.name);
        titleBarName.setText(userTerminalInfoResult.name);
        birthdayText.setText(userTerminalInfoResult.birthday);
        gradeText.setText(userTerminalInfoResult.grade);
        relationText.setText(userTerminalInfoResult.relation);
        mobileText.setText(userTerminalInfoResult.mobile);
        serviceToText.setText(userTerminalInfoResult.expire);

        // The icon id is stored under userterminalid plus "icon"; with no entry, AppState.userId
        // is used as the id.
        loadHeadImage(PrefsStore.getString(getApplicationContext(),
                terminalListResult.userterminalid + "icon", AppState.userId));
    }

    /**
     * Lists contact names for contactNames in a dialog; the item-click and dismiss listeners
     * receive both this activity and the dialog so they can act and then close it.
     */
    final void showAdminPickDialog() {
        List<String> displayNames = resolveContactNames(contactNames);
        final Dialog dialog = new Dialog(PeopleInfoActivity.this, R.style.list_dialog);

        LayoutInflater inflater = LayoutInflater.from(PeopleInfoActivity.this);
        View dialogContent = inflater.inflate(R.layout.dialog_list, null);

        dialog.setContentView(dialogContent);
        // A zero ARGB colour makes the window background fully transparent, so only the inflated
        // layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_listview);
        listView.setAdapter(new CenteredTextAdapter(this, displayNames));

        listView.setOnItemClickListener(new OwnerItemClickListener(this, dialog));

        (dialogContent.findViewById(R.id.dialog_dismiss)).setOnClickListener(new DialogDismissClickListener(this, dialog));

        ((TextView)dialogContent.findViewById(R.id.dialog_title)).
                setText("请指定新的管理员");

        dialog.show();
    }

    /**
     * Starts the picker at the date shown in the birthday text, or at today when it is empty. The
     * text is split as year-month-day: "2012-05-09" gives year 2012, month 4 because Calendar and
     * DatePickerDialog count months from 0, and day 9.
     */
    public void showBirthdayPicker() {
        String birthdayString = birthdayText.getText().toString();

        int year, month, day;
        if(TextUtils.isEmpty(birthdayString))
        {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        else {
            String[] components = birthdayString.split("-");
            year = Integer.parseInt(components[0]);
            month = Integer.parseInt(components[1]) - 1;
            day = Integer.parseInt(components[2]);
        }

        DatePickerDialog birthdayDialog = new DatePickerDialog(PeopleInfoActivity.this,
                new BirthdayDateSetListener(PeopleInfoActivity.this), year, month, day);

        birthdayDialog.show();
    }

    /**
     * Picks from external media storage and asks for the same square crop inline; the result
     * returns as request code 1.
     */
    protected void pickImage() {
        // Request code 1 then refuses oversized bitmaps or uploads the returned one, the same as a
        // crop result.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 200 && resultCode == 300) {
            finish();
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if(photo != null) {
                        // Bitmaps over 51,200 bytes are refused with a toast; a 100×100 bitmap at
                        // 4 bytes per pixel is 40,000 bytes and passes.
                        if(photo.getByteCount() > 50 * 1024) {
                            ToastUtil.showShort(getApplicationContext(),"请选择50k以内的图片上传");
                        } else {
                            // A fresh UUID name under iconDir gives each upload its own PNG path.
                            String fileName = StoragePaths.iconDir + '/' + UUID.randomUUID().toString() + ".png";
                            waitDialog.show();
                            // The upload runs on a new thread, off the UI thread, with the wait
                            // dialog shown just before it starts.
                            new Thread(new AvatarUploadTask(this, photo, fileName)).start();
                        }
                        }
                    }
                    break;
                case 2:
                    cropImage(Uri.fromFile(tempImageFile));
                    break;
                case 3:
                    Bundle extras1 = data.getExtras();
                    if (extras1 != null) {
                        Bitmap photo = extras1.getParcelable("data");
                        if(photo != null) {
                        // Same 51,200-byte limit and upload path as request code 1.
                        if(photo.getByteCount() > 50 * 1024) {
                            ToastUtil.showShort(getApplicationContext(),"请选择50k以内的图片上传");
                        } else {
                            String fileName = StoragePaths.iconDir + '/' + UUID.randomUUID().toString() + ".png";
                            waitDialog.show();
                            new Thread(new AvatarUploadTask(this, photo, fileName)).start();
                        }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch(v.getId()) {
            // 修改个人头像
            case R.id.peopleHead_image:
                new AvatarPickerDialog(PeopleInfoActivity.this, this).show();
                break;
            // 编辑
            case R.id.peopleEdit_button:
                // The integer tells EditInfoDialog which field it edits: 3 from the edit button, 1
                // for grade, 2 for relation, 4 for mobile. Message 10 is posted with no delay, so
                // resultHandler handles it after this click returns and the dialog is showing.
                new EditInfoDialog(PeopleInfoActivity.this, this, 3).show();
                resultHandler.sendEmptyMessageDelayed(10,0);
                break;
            // 修改生日
            case R.id.birthdaylayout:
                showBirthdayPicker();
                break;
            // 修改级别
            case R.id.gradelayout:
                new EditInfoDialog(PeopleInfoActivity.this, this, 1).show();
                resultHandler.sendEmptyMessageDelayed(10,0);
                break;
            // 修改与主账户的关系
            case R.id.relationlayout:
                new EditInfoDialog(PeopleInfoActivity.this, this, 2).show();
                resultHandler.sendEmptyMessageDelayed(10,0);
                break;
            // 修改手机号码
            case R.id.mobilelayout:
                new EditInfoDialog(PeopleInfoActivity.this, this, 4).show();
                resultHandler.sendEmptyMessageDelayed(10,0);
                break;
            // 进入二维码页面
            case R.id.personCodelayout:
                // The QR page gets the code, ids, name, owner flag and IMEI as extras and is
                // started for result 200, so its result code 300 closes this screen too.
                if(terminalConfigResult != null)
                {
                    intent = new Intent(PeopleInfoActivity.this, PersonQRCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("qrcode",terminalConfigResult.qrcode);
                    bundle.putString("terminalId",terminalListResult.terminalid);
                    bundle.putString("terminalName",userTerminalInfoResult.name);
                    bundle.putInt("isowner",terminalListResult.isowner);
                    bundle.putString("imei",terminalConfigResult.imei);
                    intent.putExtras(bundle);

                    startActivityForResult(intent,200);
                }
                break;
            // 服务续约
            case R.id.serviceTolayout:
                // The renewal page only needs the terminal id and is started without waiting for a
                // result.
                intent = new Intent(PeopleInfoActivity.this, ServiceRenewActivity.class);
                intent.putExtra("terminalid",terminalListResult.terminalid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleinfo);
        context = this;

        inputMethodManager = (InputMethodManager)
                this.getSystemService(INPUT_METHOD_SERVICE);

        // initViews must come first, because loadTerminalData fills and shows the views it looks
        // up.
        initViews();
        loadTerminalData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With unsaved edits, the first back press sends them, shows the wait dialog and
                // marks a pending exit instead of closing; later presses are ignored until exiting
                // is cleared.
                if(loading && !exiting) {
                    exiting = true;
                    exitPending = true;
                    waitDialog.show();

                    // The update sends the texts now on screen for birthday, grade, mobile, name
                    // and relation; height, weight and gender are passed on unchanged from the
                    // cached user info.
                    String birthday = birthdayText.getText().toString();

                    String grade = gradeText.getText().toString();
                    String mobile = mobileText.getText().toString();
                    String name = nameText.getText().toString();
                    String relation = relationText.getText().toString();
                    NetClient.dispatchRequest(resultHandler, new UpdateUserTerminalInfoParams(AppState.sessionToken,
                            terminalListResult.userterminalid, birthday, grade, mobile, name, relation,
                            userTerminalInfoResult.height, userTerminalInfoResult.weight, userTerminalInfoResult.gender),
                            PeopleInfoActivity.this);
                }
                else
                    PeopleInfoActivity.this.finish();
                // Back is consumed whichever branch ran; every other key returns false without
                // calling super.
                return true;
        }
        return false;
    }
}
