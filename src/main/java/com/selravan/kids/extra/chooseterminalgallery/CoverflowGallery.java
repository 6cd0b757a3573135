package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.selravan.kids.extra.AppState;

/**
 * Subclass of {@link Gallery} that lifts the selected child and moves the
 * other children down and back.
 */
public class CoverflowGallery extends Gallery {
	private Camera camera;
	// vertical offsets, scaled to the screen width
	private int selectedOffsetY;

	private int sideOffsetY;

	public CoverflowGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);

		camera = new Camera();
		// With a 1080 screen width the selected child rises 48 pixels and the others sink 30; for
		// 540 it is 24 and 15.
		selectedOffsetY = (int) (AppState.screenWidth / 1080f * -48);
		sideOffsetY = (int) (AppState.screenWidth / 1080f * 30);

	}

	private int getGalleryCenterPoint() {
		return getWidth() / 2;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int selectedIndex;
		selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();

		// With the selection off screen, children draw in their normal order.
		if (selectedIndex < 0 || i < selectedIndex) {
			return i;
		}
		// Return the current selection last so that it appears on top.
		if (i >= selectedIndex)
			return (childCount - 1) - i + selectedIndex;

		return i;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);

		// Save unmodified view
		camera.save();

		if (getSelectedView() == child) {
			camera.translate(0.0f, selectedOffsetY, 0.0f);
		} else {
			// The z of 150 pushes side children away from the camera, so they look smaller.
			camera.translate(0.0f, sideOffsetY, 150.0f);
		}

		Matrix matrix = transformation.getMatrix();
		camera.getMatrix(matrix);

		// Call to setup the center of our transformation on the x,y axis
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		// Dispatch the selected center pivot point into the matrix for
		// transforming
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);

		camera.restore();

		// Returning true makes the gallery apply this transformation.
		return true;
	}
}
