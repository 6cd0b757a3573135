/*
 * Click listener for the header image that also receives the image path when the name is
 * confirmed.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

public abstract interface RelationDialogListener extends View.OnClickListener
{
	public abstract void onRelationSelected(String imagePath);
}
