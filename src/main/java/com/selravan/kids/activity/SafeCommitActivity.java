/*
 * Shows one fencing (safe zone) of a terminal, either read-only or as an editable form that saves
 * a new fencing or updates an existing one. onCreate reads the intent extras and picks the layout
 * by intentType. initViews then wires the widgets, and refreshView fills the name, terminal and
 * notice-rule summary labels. In the editable layout, the name, terminal and rule sections expand
 * and collapse, and opening one closes the others. Pressing complete sends a save or update
 * request through NetClient; its reply goes to the CancellableHandler `callback`, which onDestroy
 * cancels. Fields are package-visible because helpers such as SafeCommitAdapter,
 * SafeCommitTextWatcher and SafeZoomRuleCheckListener are built with this activity.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.MarkerAnimations;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.ByteLengthFilter;
import com.selravan.kids.extra.net.QueryFencingRelationParams;
import com.selravan.kids.extra.net.SaveFencingParams;
import com.selravan.kids.extra.net.UpdateFencingParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SafeCommitActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created in initViews and shown just before a save or update request is dispatched.
	 */
	WaitDialog waitDialog;
	private String fencingName = "";
	TextView nameText;
	private View nameDetailView;
	private View nameArrowView;
	private EditText nameEdit;
	private boolean isAdd;
	private String fencingDesc;
	private String terminalId;
	/**
	 * Seeded in onCreate with the current terminal, so the comma-joined names and ids have at
	 * least that entry. As a HashSet it collapses duplicates and gives no fixed order to the
	 * joined output.
	 */
	Set<String> selectedTerminalIds = new HashSet<String>();
	/**
	 * Built only in the editable layout, with the current terminal at index 0; it stays null in
	 * the read-only layout.
	 */
	List<String> terminalIds;
	private ListView terminalListView;
	private View terminalListDetailView;
	TextView terminalListText;
	private View terminalListArrowView;
	SafeCommitAdapter terminalAdapter;
	private View ruleDetailView;
	TextView ruleText;
	private View ruleArrowView;
	/**
	 * Notice rule code: 1, 2 and 3 map to notice_rule2, notice_rule3 and notice_rule1
	 * respectively. It defaults to 3 when the intent carries no value.
	 */
	int notice;
	private String fencingId;
	private int intentType;
	private boolean isDefaultFencing;
	private int fencingType;
	private int mapType;
	/**
	 * Receives replies for the relation query, save and update requests; onDestroy sets its
	 * cancelled flag.
	 */
	private CancellableHandler callback = new SafeCommitHandler(this);

	/**
	 * Must run after initViews, which assigns the three summary labels at its end. Only an
	 * existing fencing (isAdd false) also queries its terminal relation from the server.
	 */
	private void refreshView() {
		nameText.setText(fencingName);
		terminalListText.setText(getTerminalNames());
		ruleText.setText(getNoticeText());
		if (!isAdd) {
			NetClient.dispatchRequest(callback, new QueryFencingRelationParams(
					AppState.sessionToken, terminalId, fencingId), this);
		}
	}

	/**
	 * Result 10088 is what SafetyEditActivity.onActivityResult waits for on request 10087. It then
	 * returns 10087 to SafetyActivity, which reloads its list.
	 */
	final void finishWithResult() {
		setResult(10088);
		finish();
	}

	/**
	 * The read-only layout (intentType 1) only gets the title bar, the summary labels and the wait
	 * dialog. The section views and the complete button are wired only in the editable branch, so
	 * their fields stay null otherwise.
	 */
	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		TextView titleTv = (TextView) findViewById(R.id.title_bar_title_tv);

		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId)));

		TextView terminalName = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalName.setVisibility(View.VISIBLE);
		terminalName.setText(TerminalUtils.getTerminalName(terminalId));

		if (intentType == 1) {
			titleTv.setText(getString(R.string.details));
		} else {
			titleTv.setText(getString(R.string.settings));
			// A default fencing keeps its fixed name, so the name section is hidden and
			// nameDetailView, nameArrowView and nameEdit are never assigned. onClick checks
			// nameDetailView for null for this reason.
			if (isDefaultFencing) {
				findViewById(R.id.listview_head_ll).setVisibility(View.VISIBLE);
				ImageView listViewHeadIv = (ImageView) findViewById(R.id.listview_head_iv);
				TextView listViewHeadTv = (TextView) findViewById(R.id.listview_head_tv);
				// Only these two exact names get a header icon and text; any other name leaves the
				// header empty.
				if ("学校".equals(fencingName)) {
					listViewHeadIv
							.setImageResource(R.drawable.fencing_default_school);
					listViewHeadTv.setText("学校");
				} else if ("家".equals(fencingName)) {
					listViewHeadIv
							.setImageResource(R.drawable.fencing_default_home);
					listViewHeadTv.setText("家");
				}
				findViewById(R.id.set_fencingname_ll).setVisibility(View.GONE);
			} else {

				findViewById(R.id.safezoom_name_layout).setOnClickListener(
						this);

				nameDetailView = findViewById(R.id.safezoom_name_detail);

				nameArrowView = findViewById(R.id.safezoom_name_right_iv);

				findViewById(R.id.dialog_safezoom_home).setOnClickListener(
						this);

				findViewById(R.id.dialog_safezoom_grandmother)
						.setOnClickListener(this);

				findViewById(R.id.dialog_safezoom_grandmahome)
						.setOnClickListener(this);

				findViewById(R.id.dialog_safezoom_school).setOnClickListener(
						this);

				findViewById(R.id.dialog_safezoom_cramschool)
						.setOnClickListener(this);

				findViewById(R.id.dialog_safezoom_teacher).setOnClickListener(
						this);

				// The editor starts with the current name and the cursor at its end.
				// ByteLengthFilter limits what can be typed.
				nameEdit = (EditText) findViewById(R.id.dialog_safezoom_edittext);
				nameEdit.setText(fencingName);
				nameEdit.setSelection(fencingName.length());
				nameEdit.addTextChangedListener(new SafeCommitTextWatcher(this));
				nameEdit.setFilters(new InputFilter[] { new ByteLengthFilter() });

				// The name section starts expanded; a duration of 0 sets the arrow straight to 90
				// degrees without a visible animation.
				nameDetailView.setVisibility(View.VISIBLE);
				MarkerAnimations.rotateAnimate(nameArrowView, 0, 90, 0);

			}
			findViewById(R.id.safezoom_terminallist_layout).setOnClickListener(
					this);
			findViewById(R.id.safezoom_rule_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_complete).setOnClickListener(this);

			terminalListDetailView = findViewById(R.id.safezoom_terminallist_detail);

			terminalListArrowView = findViewById(R.id.safezoom_terminallist_right_iv);

			terminalListView = (ListView) findViewById(R.id.safezoom_terminallist_lv);

			// Ids come from the key set of AppState.userInfoCache; apart from the current
			// terminal, their order follows that set's iteration.
			terminalIds = new ArrayList<String>();

			// The current terminal is listed first.
			for (String id : AppState.userInfoCache.keySet()) {
				if (terminalId.equals(id)) {
					terminalIds.add(0, id);
				} else {
					terminalIds.add(id);
				}
			}
			terminalAdapter = new SafeCommitAdapter(this);
			terminalListView.setAdapter(terminalAdapter);

			ruleDetailView = findViewById(R.id.safezoom_rule_detail);

			ruleArrowView = findViewById(R.id.safezoom_rule_right_iv);

			RadioGroup ruleGroup = (RadioGroup) findViewById(R.id.safezoom_rule_group);
			// Radio choice mirrors getNoticeText: 1 checks button 2, 2 checks button 3, and 3 or
			// any other value checks button 1.
			if (notice == 1) {
				ruleGroup.check(R.id.safezoom_rule_radioBtn2);
			} else if (notice == 2) {
				ruleGroup.check(R.id.safezoom_rule_radioBtn3);
			} else {
				ruleGroup.check(R.id.safezoom_rule_radioBtn1);
			}
			ruleGroup.setOnCheckedChangeListener(new SafeZoomRuleCheckListener(
					this));

		}
		// Looked up in both layouts, because refreshView writes to these labels whatever the mode.
		nameText = (TextView) findViewById(R.id.safezoom_name_tv);
		terminalListText = (TextView) findViewById(R.id.safezoom_terminallist_tv);
		ruleText = (TextView) findViewById(R.id.safezoom_rule_tv);

		// Touching outside does not dismiss the dialog, so it stays up until the request's reply
		// is handled.
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Each hide/show pair toggles its section's visibility and turns the arrow between 0 and 90
	 * degrees over 200 ms.
	 */
	private void hideNameDetail() {
		nameDetailView.setVisibility(View.GONE);
		MarkerAnimations.rotateAnimate(nameArrowView, 90, 0, 200);
	}

	private void hideTerminalList() {
		terminalListDetailView.setVisibility(View.GONE);
		MarkerAnimations.rotateAnimate(terminalListArrowView, 90, 0, 200);
	}

	private void hideRule() {
		ruleDetailView.setVisibility(View.GONE);
		MarkerAnimations.rotateAnimate(ruleArrowView, 90, 0, 200);
	}

	private void showNameDetail() {

		nameDetailView.setVisibility(View.VISIBLE);
		MarkerAnimations.rotateAnimate(nameArrowView, 0, 90, 200);
	}

	private void showTerminalList() {
		terminalListDetailView.setVisibility(View.VISIBLE);
		MarkerAnimations.rotateAnimate(terminalListArrowView, 0, 90, 200);
	}

	private void showRule() {
		ruleDetailView.setVisibility(View.VISIBLE);
		MarkerAnimations.rotateAnimate(ruleArrowView, 0, 90, 200);
	}

	/**
	 * Prefixes every name with a comma, then drops the first character. For example, names Tom and
	 * Ann give ",Tom,Ann", which becomes "Tom,Ann". The set must not be empty, because
	 * deleteCharAt(0) on an empty builder throws.
	 */
	final String getTerminalNames() {
		StringBuilder sb = new StringBuilder();
		for (String terminalId : selectedTerminalIds) {
			sb.append(",").append(TerminalUtils.getTerminalName(terminalId));
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * Same joining as getTerminalNames but with raw ids; the result is the terminal list sent in
	 * the save and update requests.
	 */
	private String getTerminalIds() {
		StringBuilder sb = new StringBuilder();
		for (String terminalId : selectedTerminalIds) {
			sb.append(",").append(terminalId);
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * Any notice value other than 1, 2 or 3 yields an empty string.
	 */
	public String getNoticeText() {
		String noticeText = "";

		switch (notice) {
		case 1:
			noticeText = getString(R.string.notice_rule2);
			break;
		case 2:
			noticeText = getString(R.string.notice_rule3);
			break;
		case 3:
			noticeText = getString(R.string.notice_rule1);
			break;
		}
		return noticeText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		// A default fencing submits its fixed name. Any other fencing submits the trimmed summary
		// label, and an empty name shows a toast and stops before the dialog or any request.
		case R.id.safezoom_complete:
			String name = "";
			if (isDefaultFencing) {
				name = fencingName;
			} else {
				name = nameText.getText().toString().trim();
				if ("".equals(name)) {
					ToastUtil.showShort(getApplicationContext(),
							getString(R.string.set_safezoom_name));
					break;
				}
			}
			waitDialog.show();
			// New fencings use SaveFencingParams; existing ones use UpdateFencingParams, which
			// also carries fencingId.
			if (isAdd) {
				NetClient.dispatchRequest(callback, new SaveFencingParams(
						AppState.sessionToken, getTerminalIds(), fencingDesc,
						name, fencingType, notice, mapType), this);
			} else {
				NetClient.dispatchRequest(callback, new UpdateFencingParams(
						AppState.sessionToken, getTerminalIds(), fencingDesc,
						name, fencingType, notice, fencingId, mapType), this);
			}
			break;

		// Toggles the name section, closing any other open section before expanding it.
		case R.id.safezoom_name_layout:
			if (nameDetailView.getVisibility() == View.VISIBLE) {
				hideNameDetail();
			} else {
				if (terminalListDetailView.getVisibility() == View.VISIBLE) {
					hideTerminalList();
				}
				if (ruleDetailView.getVisibility() == View.VISIBLE) {
					hideRule();
				}
				showNameDetail();
			}
			break;
		// Each preset writes its name to both the summary label and the editor, then moves the
		// cursor to the end. Setting the editor text also fires the attached text watcher.
		case R.id.dialog_safezoom_home:
			String nameStr1 = getString(R.string.default_fencing_name1);
			nameText.setText(nameStr1);
			nameEdit.setText(nameStr1);
			nameEdit.setSelection(nameStr1.length());
			break;
		case R.id.dialog_safezoom_grandmother:
			String nameStr2 = getString(R.string.default_fencing_name2);
			nameText.setText(nameStr2);
			nameEdit.setText(nameStr2);
			nameEdit.setSelection(nameStr2.length());
			break;
		case R.id.dialog_safezoom_grandmahome:
			String nameStr3 = getString(R.string.default_fencing_name3);
			nameText.setText(nameStr3);
			nameEdit.setText(nameStr3);
			nameEdit.setSelection(nameStr3.length());
			break;
		case R.id.dialog_safezoom_school:
			String nameStr4 = getString(R.string.default_fencing_name4);
			nameText.setText(nameStr4);
			nameEdit.setText(nameStr4);
			nameEdit.setSelection(nameStr4.length());
			break;
		case R.id.dialog_safezoom_cramschool:
			String nameStr5 = getString(R.string.default_fencing_name5);
			nameText.setText(nameStr5);
			nameEdit.setText(nameStr5);
			nameEdit.setSelection(nameStr5.length());
			break;
		case R.id.dialog_safezoom_teacher:
			String nameStr6 = getString(R.string.default_fencing_name6);
			nameText.setText(nameStr6);
			nameEdit.setText(nameStr6);
			nameEdit.setSelection(nameStr6.length());
			break;
		case R.id.safezoom_terminallist_layout:
			if (terminalListDetailView.getVisibility() == View.VISIBLE) {
				hideTerminalList();
			} else {
				// nameDetailView is null for a default fencing, so only the other sections are
				// closed.
				if (nameDetailView == null) {

				} else {
					if (nameDetailView.getVisibility() == View.VISIBLE) {
						hideNameDetail();
					}
				}
				if (ruleDetailView.getVisibility() == View.VISIBLE) {
					hideRule();
				}
				showTerminalList();
			}
			break;
		case R.id.safezoom_rule_layout:
			if (ruleDetailView.getVisibility() == View.VISIBLE) {
				hideRule();
			} else {
				if (nameDetailView == null) {

				} else {
					if (nameDetailView.getVisibility() == View.VISIBLE) {
						hideNameDetail();
					}
				}
				if (terminalListDetailView.getVisibility() == View.VISIBLE) {
					hideTerminalList();
				}
				showRule();
			}
			break;

		}
	}

	/**
	 * The layout must be set before initViews, because every findViewById there depends on it. The
	 * extra key here is "intentype", and when it is absent the default 1 selects the read-only
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentType = intent.getIntExtra("intentype", 1);
		if (intentType == 1) {
			setContentView(R.layout.activity_safezoom_lookup);
		} else {
			setContentView(R.layout.activity_safezoom_commit);
		}
		isDefaultFencing = intent.getBooleanExtra("isDefaultFencing", false);
		terminalId = intent.getStringExtra("terminalid");
		selectedTerminalIds.add(terminalId);
		isAdd = intent.getBooleanExtra("isAdd", false);
		fencingName = intent.getStringExtra("fencingname");
		fencingId = intent.getStringExtra("fencingid");
		// Defaults apply when the extras are absent: notice 3, fencing type 1 (circle) and map
		// type 0.
		notice = intent.getIntExtra("notice", 3);
		fencingType = intent
				.getIntExtra("fencingtype", 1);
		fencingDesc = intent.getStringExtra("fencingdesc");
		mapType = intent.getIntExtra("maptype", 0);
		initViews();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the handler cancelled so replies arriving after the screen closes are not acted
		// on.
		callback.cancelled = true;
	}

}
