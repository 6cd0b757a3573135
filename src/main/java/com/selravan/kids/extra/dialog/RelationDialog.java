/*
 * Dialog for entering a relation name alongside a header image, writing the trimmed name into a
 * caller's TextView on confirm. The image is loaded from imagePath, tried first as a file on disk
 * and otherwise as an asset name. setImagePath can replace the image later, and the current path
 * is what gets reported on confirm. The header image's clicks go to the same
 * RelationDialogListener that later receives onRelationSelected.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

import java.io.File;
import java.io.IOException;

public class RelationDialog extends Dialog {
	private ImageView headerImage;
	RelationDialogListener listener;
	EditText nameEdit;
	TextView targetText;
	String imagePath;

	public RelationDialog(Context context, TextView text, String imagePath_,
			RelationDialogListener listener2) {
		super(context);
		targetText = text;

		this.imagePath = imagePath_;
		this.listener = listener2;
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void bindViews() {
		nameEdit = (EditText) findViewById(R.id.mEdit);
		nameEdit.setFilters(new InputFilter[] { new ByteLengthFilter() });

		String name = targetText.getText().toString();
		// An empty target text leaves the field blank. Otherwise the field is prefilled with that
		// text and the cursor is placed at its end.
		if (name.length() != 0) {
			nameEdit.setText(name);
			nameEdit.setSelection(name.length());
		}

		headerImage = (ImageView) findViewById(R.id.header_iv);
		headerImage.setOnClickListener(listener);

		// If the path is neither an existing file nor an openable asset, the IOException is
		// printed and the image keeps whatever the layout set.
		if (new File(imagePath).exists()) {
			headerImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		} else {
			try {
				headerImage.setImageBitmap(BitmapFactory
						.decodeStream(getContext().getAssets().open(imagePath)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		findViewById(R.id.cancelBtn).setOnTouchListener(new RelationCancelListener(this));
		
		findViewById(R.id.sureBtn).setOnTouchListener(new RelationSureListener(this));
	}

	/**
	 * Uses headerImage, so this must only be called after onCreate has bound the views. It applies
	 * the same file-then-asset lookup as bindViews.
	 */
	public void setImagePath(String path) {
		this.imagePath = path;

		if (new File(path).exists()) {
			headerImage.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			try {
				headerImage
						.setImageBitmap(BitmapFactory.decodeStream(getContext()
								.getAssets().open(path)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_set_relation);

		setupWindow();

		bindViews();
	}
}
