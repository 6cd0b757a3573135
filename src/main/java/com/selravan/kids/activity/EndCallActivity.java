/*
 * Shows a terminal's end-call screen: the title bar carries the terminal's icon and name, looked
 * up from the "terminalid" extra, and the end-call button opens a confirmation dialog. onCreate
 * must store terminalId before initView, which reads it for the title bar.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.ibk.R;

public class EndCallActivity extends BaseActivity implements OnClickListener{
	
	String terminalId;

	private void initView() {
		// Back navigation goes to a separate listener holding this activity, while onClick here
		// only handles the end-call button.
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new EndCallBackClickListener(this));

		TextView titleNameTv = (TextView) findViewById(R.id.title_bar_title_tv);
		titleNameTv.setText(getString(R.string.end_call));
		
		ImageView infoIconIv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		infoIconIv.setVisibility(View.VISIBLE);
		Bitmap bm = IconLoader.loadIcon(this,TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId));
		infoIconIv.setImageBitmap(bm);

		TextView infoNameTv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		infoNameTv.setVisibility(View.VISIBLE);
		infoNameTv.setText(TerminalUtils.getTerminalName(terminalId));
		
		findViewById(R.id.end_call_btn).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_call);
		Intent intent = getIntent();
		terminalId = intent.getStringExtra("terminalid");
		initView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.end_call_btn:
			// Confirmation dialog with the end-call title, its description and a send label, given
			// an EndCallSmsListener bound to this activity.
			new CancelTerminalDialog(this, getString(R.string.end_call), getString(R.string.end_call_dialog_desc), getString(R.string.umeng_fb_send), new EndCallSmsListener(this)).show();
			break;
		}
	}

}
