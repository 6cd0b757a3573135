/*
 * Parcel creator callbacks for the pager's saved state. Both interface methods delegate to named
 * helpers, which either build the state using the supplied class loader or allocate an array of
 * the requested size.
 */
package com.selravan.kids.extra.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Restores MyViewPager.SavedState from a parcel using the given class loader.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<MyViewPager.SavedState> {
	
	public MyViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
		return new MyViewPager.SavedState(in, loader);
	}

	public MyViewPager.SavedState[] newSavedStateArray(int size) {
		return new MyViewPager.SavedState[size];
	}

	@Override
	public MyViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
		return createSavedState(source, loader);
	}

	@Override
	public MyViewPager.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}
}
