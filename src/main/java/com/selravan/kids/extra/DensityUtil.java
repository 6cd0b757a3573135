package com.selravan.kids.extra;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts density-independent sizes to screen pixels.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel: 10 dp on a density 3.0 screen gives 30 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Text size of the wheel pickers in pixels, 18 dp on this screen.
	 */
	public static int getTextSize() {
		// Uses the system resources rather than a Context, so it takes the default display's
		// density. At density 2.0 this gives 36 px.
		return (int) (18 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
