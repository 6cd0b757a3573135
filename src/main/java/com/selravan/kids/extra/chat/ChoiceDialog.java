/*
 * Title-less dialog with two clickable texts. The first shows the given message and calls
 * onFirstChoice. Any other registered click calls onSecondChoice, and the dialog dismisses itself
 * after either.
 */
package com.selravan.kids.extra.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class ChoiceDialog extends Dialog implements android.view.View.OnClickListener{
	
	private String message;
	private ChoiceListener callback;

	public ChoiceDialog(Context context, String message, ChoiceListener callback) {
		super(context);
		this.message = message;
		this.callback = callback;
	}
	
	private void bindViews(){
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setText(this.message);
		tv1.setOnClickListener(this);
		findViewById(R.id.tv2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv1){
			this.callback.onFirstChoice();
		}else{
			this.callback.onSecondChoice();
		}
		this.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, and views are bound after
		// the layout is set so findViewById finds them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_chat);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.bindViews();
	}

}
