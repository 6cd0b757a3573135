package com.selravan.kids.extra.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Restores LazyViewPager.SavedState from a parcel using the given class loader.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {
	
	public LazyViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
		return new LazyViewPager.SavedState(in, loader);
	}

	public LazyViewPager.SavedState[] newSavedStateArray(int size) {
		return new LazyViewPager.SavedState[size];
	}

	@Override
	public LazyViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
		return createSavedState(source, loader);
	}

	@Override
	public LazyViewPager.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}
}
