/*
 * Shows and edits one terminal's profile and settings across three swipeable pages, with a
 * radio-button tab strip and an animated triangle under the selected tab. onCreate reads the
 * terminal from the intent and its profile from AppState.userInfoCache, then builds the views and
 * calls loadData, which creates the pages and sends requests through NetClient. Replies come back
 * on the one shared handler. Leaving through the back key or the left title button saves first
 * when dirty is set, and submitting and pendingSave record that a save is under way. Avatar images
 * arrive through onActivityResult request codes 1, 2 and 3. Each is either passed to the open
 * relation dialog or uploaded on a background thread.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.StoragePaths;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.DatePickerDialog2;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.dialog.GenderDialog;
import com.selravan.kids.extra.dialog.HeightDialog;
import com.selravan.kids.extra.dialog.RelationDialog;
import com.selravan.kids.extra.dialog.WeightDialog;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.SearchParams;
import com.selravan.kids.extra.net.SetSMSOpenParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.viewpager.InfoPagerItem;
import com.selravan.kids.extra.viewpager.MyAdapter;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.extra.viewpager.PageChangeListener;
import com.selravan.kids.extra.viewpager.PagerItem;
import com.selravan.kids.extra.viewpager.QrCodePagerItem;
import com.selravan.kids.extra.viewpager.SettingPagerItem;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class TerminalSettingCenterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PageChangeListener {
	/**
	 * Terminal from the intent extra "terminal". Its terminalid keys the caches and most requests;
	 * its userterminalid keys the profile update, the avatar and the stored config.
	 */
	TerminalListResult terminal;
	/**
	 * Profile taken from AppState.userInfoCache in onCreate. Its name fills the header, and its
	 * gender chooses the icon that IconLoader returns.
	 */
	QueryUserTerminalInfoResult terminalInfo;
	/**
	 * Set by saveUserInfo from the info page's collected fields, plus the name shown in the
	 * header.
	 */
	QueryUserTerminalInfoResult editedInfo;
	ImageView headImageView;
	TextView nameTextView;
	TextView guideTextView;
	private View triangleView;
	private RadioGroup radioGroup;
	private MyViewPager viewPager;
	/**
	 * Tab index the triangle currently sits under. It starts at 0 to match the position initViews
	 * sets.
	 */
	private int currentPage;
	/**
	 * 20dp converted to pixels and subtracted from every triangle position.
	 */
	private int triangleOffset;
	List<PagerItem> pages;
	/**
	 * Null until found in AppState.terminalConfigCache. While null, isSmsOpen returns false and
	 * type lookups use machinetype 0.
	 */
	TerminalConfigResult terminalConfig;
	WaitDialog loadingDialog;
	InputMethodManager inputMethodManager;
	/**
	 * Set once a save-on-leave starts, so a second back press finishes straight away instead of
	 * saving again.
	 */
	boolean submitting = false;
	boolean dirty = false;
	/**
	 * Receives every NetClient reply, the avatar upload result and the delayed message sent by
	 * showNameEditDialog.
	 */
	CancellableHandler handler = new TerminalSettingHandler2(this);
	EditText editText;
	/**
	 * Phone numbers of the terminal's other followers. Null means not loaded yet, and
	 * showTransferAdminDialog then asks for the list again.
	 */
	List<String> followers;
	/**
	 * Relation dialog last opened by showRelationPicker. While it is showing, a new avatar image
	 * goes to it instead of being uploaded.
	 */
	private RelationDialog photoDialog;
	private boolean ignoreCheckChange;
	/**
	 * Switch toggled by the last setSmsOpen call, kept while its request is pending.
	 */
	CompoundButton pendingSwitch;
	boolean pendingSave;
	/**
	 * Camera output file set in captureImage. Request code 2 reads it back when the camera
	 * returns.
	 */
	File tempImageFile = null;

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled pick or capture does nothing.
		if(resultCode == RESULT_OK) {
			String imagePath;
			switch(requestCode) {
			// The gallery intent asked for a crop, so the bitmap comes back in the "data" extra.
			case 1: {// 相册
				Bundle extras = data.getExtras();

				if(extras != null) {
					Bitmap bitmap = (Bitmap)extras.getParcelable("data");

					if(bitmap != null) {
						// getByteCount is width times height times bytes per pixel. A 160x160
						// ARGB_8888 bitmap is 102400 bytes and passes; a 320x320 one is 409600
						// bytes and is rejected.
						if(bitmap.getByteCount() > 204800) {
							ToastUtil.showShort(getApplicationContext(), getString(R.string.picture_too_big));
							return;
						}
						// A random UUID name gives each image its own file in iconDir.
						imagePath = StoragePaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";
						// With the relation dialog open, the image is written as PNG and its path
						// handed to the dialog. Otherwise the loading dialog shows and
						// UploadAvatarTask runs on a new thread, reporting to the handler.
						if(photoDialog != null && photoDialog.isShowing()) {
							try {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(imagePath));
							} catch(FileNotFoundException e) {
								e.printStackTrace();
							}
							photoDialog.setImagePath(imagePath);
						} else {
							loadingDialog.show();
							UploadAvatarTask task = new UploadAvatarTask(bitmap, imagePath, terminal.userterminalid, handler);
							new Thread(task).start();
						}
					}
				}
			}
				break;
			case 2:// 相机
				// The camera wrote the full image to tempImageFile. It now goes through the
				// cropper, whose result returns here as request code 3.
				cropImage(Uri.fromFile(tempImageFile));
				break;
			// Same handling as the gallery case, for the bitmap the cropper returns.
			case 3: {// 剪切
				Bundle extras = data.getExtras();

				if(extras != null) {
					Bitmap bitmap = (Bitmap)extras.getParcelable("data");

					if(bitmap != null) {
						if(bitmap.getByteCount() > 204800) {
							ToastUtil.showShort(getApplicationContext(), getString(R.string.picture_too_big));
							return;
						}
						imagePath = StoragePaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";
						if(photoDialog != null && photoDialog.isShowing()) {
							try {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(imagePath));
							} catch(FileNotFoundException e) {
								e.printStackTrace();
							}
							photoDialog.setImagePath(imagePath);
						} else {
							loadingDialog.show();
							UploadAvatarTask task = new UploadAvatarTask(bitmap, imagePath, terminal.userterminalid, handler);
							new Thread(task).start();
						}
					}
				}

			}
				break;

			default:
				break;
			}
		}
	}

	private void loadHeadImage(String headUrl) {
		// The icon is chosen from userterminalid and the profile's gender.
		Bitmap bm = IconLoader.loadIcon(this, terminal.userterminalid, terminalInfo.gender);
		headImageView.setImageBitmap(bm);
	}

	/**
	 * Linear search of AppState.terminalList by terminalid. Returns the first match, or null when
	 * none matches.
	 */
	TerminalListResult findTerminal(String terminalId) {
		for(TerminalListResult terminal : AppState.terminalList) {
			if(terminal.terminalid.equals(terminalId)) {
				return terminal;
			}
		}
		return null;
	}

	final void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

		// A fixed file name, so each capture overwrites the previous one.
		tempImageFile = new File(StoragePaths.tempDir + "/tempImage.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
		startActivityForResult(intent, 2);// 采用ForResult打开
	}

	/**
	 * Asks for a square 160x160 crop returned inline as "data", which case 3 of onActivityResult
	 * reads.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face
													// detection
		startActivityForResult(intent, 3);
	}

	/**
	 * Uses the same crop extras as cropImage, so the result is read the same way under request
	 * code 1.
	 */
	final void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);// 采用ForResult打开
	}

	private void animateTabIndicator(int pageIndex) {
		// The triangle sits under the middle of tab pageIndex: one sixth, one half or five sixths
		// of AppState.screenWidth, minus triangleOffset. The same page does not animate.
		if(pageIndex == this.currentPage) {
			return;
		}
		// The product is computed in int before the float conversion. For example, with
		// screenWidth 1080 and triangleOffset 60, page 2 gives 1080*5/6-60 = 840.
		float ratio = AppState.screenWidth * (2 * pageIndex + 1) / 6 - triangleOffset;
		ObjectAnimator oa = ObjectAnimator.ofFloat(triangleView, "translationX", ratio);
		oa.setDuration(500);
		oa.setInterpolator(new AccelerateDecelerateInterpolator());
		oa.start();
		this.currentPage = pageIndex;
	}

	final void deleteTerminal() {
		// The loading dialog stays up until the handler processes the delete reply.
		loadingDialog.show();
		DeleteTerminalParams params = new DeleteTerminalParams(AppState.sessionToken, AppState.currentUserId, terminal.terminalid);
		NetClient.dispatchRequest(handler, params, this);
	}

	private void loadData() {
		pages = new ArrayList<PagerItem>();
		PagerItem pi = new InfoPagerItem(this, terminalInfo);
		pages.add(pi);
		// The handler is cast to TerminalSettingHandler2 here, so the field must hold that type.
		pages.add(new SettingPagerItem(this, new SmsSwitchListener((TerminalSettingHandler2) handler)));
		pi = new QrCodePagerItem(this);
		pages.add(pi);
		// Page 0 is the info page, page 1 the settings page and page 2 the QR code page. The casts
		// here, in saveUserInfo and in the handler depend on this order.
		viewPager.setAdapter(new MyAdapter(pages));
		viewPager.setOnPageChangeListener(this);

		// With no config in the memory cache, the copy saved in preferences under the
		// userterminalid key is shown first if it parses. A parse failure just skips it. A fresh
		// config is then always requested.
		if(AppState.terminalConfigCache.get(terminal.terminalid) == null) {
			String terminalConfigJson = PrefsStore.getString(getApplicationContext(), "TerminalConfigParams" + terminal.userterminalid, null);
			if(terminalConfigJson != null) {
				try {
					TerminalConfigResult cachedConfig = new Gson().fromJson(terminalConfigJson, TerminalConfigResult.class);
					((QrCodePagerItem)pages.get(2)).setConfig(cachedConfig);
				} catch(Exception e) {
				}
			}
			loadingDialog.show();
			TerminalConfigParams params = new TerminalConfigParams(AppState.sessionToken, terminal.terminalid);
			NetClient.dispatchRequest(handler, params, this);
		} else {
			// Memory cache hit: the config is used directly and no request is sent.
			terminalConfig = AppState.terminalConfigCache.get(terminal.terminalid);
			((QrCodePagerItem)pages.get(2)).setConfig(terminalConfig);
		}
		((SettingPagerItem)pages.get(1)).setMode(terminal.isowner);
		// Only owners fetch the follower list that the transfer-admin dialog needs, and only they
		// see the admin hint.
		if(terminal.isowner == 1) {
			GetUserTerminalListParams gutlParams = new GetUserTerminalListParams(AppState.sessionToken, AppState.currentUserId, terminal.terminalid);
			NetClient.dispatchRequest(handler, gutlParams, this);
			guideTextView.setText(getString(R.string.admin_permission));
		} else {
			guideTextView.setText("");
		}
		loadHeadImage(null);
	}

	private void initViews() {
		loadingDialog = new WaitDialog(this, R.style.wait_dialog);
		// The loading dialog cannot be dismissed by tapping outside, so it stays up while a
		// request runs.
		loadingDialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.userinfo));
		headImageView = (ImageView)findViewById(R.id.setting_center_head_iv);
		headImageView.setOnClickListener(this);
		nameTextView = (TextView)findViewById(R.id.setting_center_name_tv);
		nameTextView.setText(terminalInfo.name);
		findViewById(R.id.setting_center_name_edit_btn).setOnClickListener(this);
		guideTextView = (TextView)findViewById(R.id.setting_center_guide_tv);
		radioGroup = (RadioGroup)findViewById(R.id.setting_center_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);

		// Tabs 1 and 3 get 45dp square top icons; tab 2 keeps the drawable from the layout.
		int drawableSize = DensityUtil.dpToPx(this, 45);
		RadioButton radioButton = (RadioButton)findViewById(R.id.setting_center_radiobtn_1);
		Drawable image = getResources().getDrawable(R.drawable.selector_setting_center_radiobtn_1);
		image.setBounds(0, 0, drawableSize, drawableSize);
		radioButton.setCompoundDrawables(null, image, null, null);
		radioButton = (RadioButton)findViewById(R.id.setting_center_radiobtn_3);
		image = getResources().getDrawable(R.drawable.selector_setting_center_radiobtn_3);
		image.setBounds(0, 0, drawableSize, drawableSize);
		radioButton.setCompoundDrawables(null, image, null, null);
		triangleView = findViewById(R.id.setting_center_triangle1);
		// Starts under tab 0 (screenWidth/6 minus the offset), the same spot animateTabIndicator
		// computes for page 0.
		ViewHelper.setTranslationX(triangleView, AppState.screenWidth / 6 - triangleOffset);
		viewPager = (MyViewPager)findViewById(R.id.viewpager);
	}

	void saveUserInfo() {
		loadingDialog.show();
		// The cast depends on page 0 being the InfoPagerItem. The name comes from the header view
		// because it is edited there, not on the page.
		InfoPagerItem pagerItem = (InfoPagerItem)pages.get(0);
		editedInfo = pagerItem.collectInfo();
		editedInfo.name = nameTextView.getText().toString();
		UpdateUserTerminalInfoParams params = new UpdateUserTerminalInfoParams(AppState.sessionToken, terminal.userterminalid, editedInfo.birthday, editedInfo.grade, editedInfo.mobile, editedInfo.name, editedInfo.relation, editedInfo.height, editedInfo.weight, editedInfo.gender);
		NetClient.dispatchRequest(handler, params, this);
	}

	/**
	 * One contact lookup per number. A missing contact or a null cursor falls back to the number
	 * itself, so the result keeps the input's size and order.
	 */
	private List<String> resolveContactNames(List<String> phoneNumbers) {
		List<String> names = new ArrayList<String>();

		Uri uri;
		Cursor cursor;
		for(int i = 0; i < phoneNumbers.size(); i++) {
			uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumbers.get(i)));
			cursor = getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					names.add(cursor.getString(0));
				} else {
					names.add(phoneNumbers.get(i));
				}
				cursor.close();
			} else {
				names.add(phoneNumbers.get(i));
			}
		}
		return names;

	}

	public void showTransferAdminDialog() {
		// Three cases: list not loaded (re-request and ask to retry), list empty (toast),
		// otherwise show the picker.
		if(followers == null) {
			ToastUtil.showShort(this.getApplicationContext(), getString(R.string.try_again_later));
			GetUserTerminalListParams params = new GetUserTerminalListParams(AppState.sessionToken, AppState.currentUserId, terminal.terminalid);
			NetClient.dispatchRequest(handler, params, this);
			return;
		}
		if(followers.isEmpty()) {
			int terminalType = (terminalConfig != null) ? terminalConfig.machinetype : 0;
			String tips = getString(R.string.no_others_follow) + TerminalUtils.getTerminalTypeName(terminalType);
			ToastUtil.showShort(this.getApplicationContext(), tips);
			return;
		}
		List<String> names = resolveContactNames(followers);
		final Dialog dialog = new Dialog(this, R.style.list_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
		dialog.setContentView(view);
		// Dialog width comes from AppState.dialogWidth. The background is set to transparent color
		// 0 so only the layout's own drawable shows.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = AppState.dialogWidth;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView listView = (ListView)view.findViewById(R.id.dialog_listview);
		ListAdapter adapter = new OptionListAdapter(this, names);
		listView.setAdapter(adapter);
		// OwnerSelectListener receives the dialog so it can close it after a choice.
		listView.setOnItemClickListener(new OwnerSelectListener(this, dialog));
		view.findViewById(R.id.dialog_dismiss).setOnClickListener(new DialogDismissListener(this, dialog));
		((TextView)view.findViewById(R.id.dialog_title)).setText(getString(R.string.transfer_admin));
		dialog.show();
	}

	public void setSmsOpen(CompoundButton buttonView, boolean isChecked) {
		loadingDialog.show();
		pendingSwitch = buttonView;
		// The server gets 1 for on and 0 for off.
		SetSMSOpenParams params = new SetSMSOpenParams(AppState.sessionToken, terminal.terminalid, isChecked ? 1 : 0);
		NetClient.dispatchRequest(handler, params, this);
	}

	public boolean isSmsOpen() {
		return terminalConfig != null ? terminalConfig.smsopen == 1 : false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes when nothing changed or a save already began. Otherwise it starts a save
		// flagged by pendingSave. Either way the key is consumed; other keys return false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!dirty || submitting) {
				finish();
			} else {
				submitting = true;
				pendingSave = true;
				saveUserInfo();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Flags the shared handler as cancelled before teardown, while upload threads and requests
		// may still post to it.
		handler.cancelled = true;
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int state) {
		// keep onCheckedChanged from switching the page back while the tab follows the page
		ignoreCheckChange = true;
		animateTabIndicator(state);
		// Page 0, 1 and 2 map to tab buttons 1, 2 and 3.
		if(state == 0) {
			radioGroup.check(R.id.setting_center_radiobtn_1);
		} else if(state == 1) {
			radioGroup.check(R.id.setting_center_radiobtn_2);
		} else {
			radioGroup.check(R.id.setting_center_radiobtn_3);
		}
		ignoreCheckChange = false;
	}

	public void showNameEditDialog(int type, TextView textView) {
		new EditInfoDialog2(this, this, type, textView).show();
		// Message 10 is queued with zero delay, so the handler sees it only after show() has
		// returned.
		handler.sendEmptyMessageDelayed(10, 0);
	}

	public void openSilenceSettings() {
		Intent intent = new Intent(getApplicationContext(), SilenceActivity.class);
		intent.putExtra("terminalid", terminal.terminalid);
		startActivity(intent);
	}

	public void ringTerminal() {
		ToastUtil.showLong(this.getApplicationContext(), "手表将响铃1分钟，按任意键静音");
		SearchParams params = new SearchParams(AppState.sessionToken, AppState.currentUserId, terminal.terminalid);
		NetClient.dispatchRequest(handler, params, this);
	}

	public void showGenderPicker(TextView textView) {
		int gender;
		// Gender is 1 only when the text equals the male string; any other text, including empty,
		// gives 2.
		if(getString(R.string.male).equals(textView.getText().toString())) {
			gender = 1;
		} else {
			gender = 2;
		}
		GenderDialog dialog = new GenderDialog(this, gender, textView, new AvatarUpdateCallback(this, textView));
		dialog.show();
	}

	public void showRelationPicker(TextView textView) {
		// The stored header image is keyed by user id, terminal id and "header". It defaults to
		// "relationship_9.png" when none was saved.
		String key = AppState.currentUserId + terminal.terminalid + "header";
		String imagePath = PrefsStore.getString(this, key, "relationship_9.png");
		photoDialog = new RelationDialog(this, textView, imagePath, new TerminalHeaderListener(this));
		photoDialog.show();
	}

	public void showHeightPicker(TextView textView) {
		String text = textView.getText().toString();
		int height;
		// A "cm" suffix is stripped and the number clamped to 30..200, so "250cm" opens at 200.
		// Text without the suffix opens at 140.
		if(text.endsWith("cm")) {
			height = Integer.parseInt(text.substring(0, text.length() - 2));
			if(height < 30) {
				height = 30;
			} else if(height > 200) {
				height = 200;
			}
		} else {
			height = 140;
		}
		HeightDialog dialog = new HeightDialog(this, height, textView, new UploadFlagCallback(this));
		dialog.show();
	}

	public void showWeightPicker(TextView textView) {
		String text = textView.getText().toString();
		int weight;
		// A "kg" suffix is stripped and the number clamped to 5..185. Text without the suffix
		// opens at 40.
		if(text.endsWith("kg")) {
			weight = Integer.parseInt(text.substring(0, text.length() - 2));
			if(weight < 5) {
				weight = 5;
			} else if(weight > 185) {
				weight = 185;
			}
		} else {
			weight = 40;
		}
		WeightDialog dialog = new WeightDialog(this, weight, textView, new EditFlagCallback(this));
		dialog.show();
	}

	public void showBirthdayPicker(TextView textView) {
		String birthday = textView.getText().toString();
		int year, month, day = 0;
		// Empty text opens on today. Otherwise the text is split on "-" as year, month, day, and
		// the month is lowered by one because Calendar months count from 0 (month 3 becomes 2).
		if(TextUtils.isEmpty(birthday)) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] ymd = birthday.split("-");
			year = Integer.parseInt(ymd[0]);
			month = Integer.parseInt(ymd[1]) - 1;
			day = Integer.parseInt(ymd[2]);
		}
		DatePickerDialog2 dialog = new DatePickerDialog2(this, new DatePickedListener(this, textView), year, month, day);
		dialog.show();
	}

	public void showPowerOffDialog() {
		// Without a loaded config the terminal type falls back to 0.
		int terminalType = (terminalConfig == null) ? 0 : terminalConfig.machinetype;
		String terminalName = TerminalUtils.getTerminalTypeName(terminalType);
		String title = "关机";
		String msg = "发出关机指令，手表将关机";
		ShutDownCallback callback = new ShutDownCallback(this);
		CancelTerminalDialog dialog = new CancelTerminalDialog(this, title, msg, callback);
		dialog.show();
	}

	public void showConfirmDialog() {
		CancelTerminalDialog2 dialog = new CancelTerminalDialog2(this, this);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_setting_center);
		terminal = getIntent().getParcelableExtra("terminal");
		// The profile must already be cached, since initViews reads its name at once.
		terminalInfo = AppState.userInfoCache.get(terminal.terminalid);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Computed before initViews, which uses it to place the triangle.
		triangleOffset = DensityUtil.dpToPx(this.getApplicationContext(), 20);
		initViews();
		// Runs after initViews because it needs viewPager, loadingDialog and guideTextView.
		loadData();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.title_bar_left_iv:
			// Same leave-or-save rule as the back key in onKeyDown.
			if(!dirty || submitting) {
				finish();
			} else {
				submitting = true;
				pendingSave = true;
				saveUserInfo();
			}
			break;
		case R.id.setting_center_head_iv: {
			AvatarSourceDialog dialog = new AvatarSourceDialog(this, this);
			dialog.show();
		}
			break;
		case R.id.setting_center_name_edit_btn:
			// Type 3 tells EditInfoDialog2 it is editing the name shown in the header.
			showNameEditDialog(3, nameTextView);
			break;
		case R.id.title_bar_right_iv:// the older profile screen: my QR code and the service expiry
			startActivity(new Intent(this, PeopleInfoActivity.class).putExtra("terminal", terminal));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only taps by the user move the pager; changes made by onPageSelected are skipped here.
		if(!ignoreCheckChange) {
			switch(checkedId) {
			case R.id.setting_center_radiobtn_1:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.setting_center_radiobtn_2:
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.setting_center_radiobtn_3:
				viewPager.setCurrentItem(2, true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume for each visit
		// to the screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
