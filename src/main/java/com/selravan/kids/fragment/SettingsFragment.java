/*
 * Shows the settings layout with no added behaviour; the view is inflated against the container
 * but not attached, as a Fragment view must be.
 */
package com.selravan.kids.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.ibk.R;

public class SettingsFragment  extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View settingView = inflater.inflate(R.layout.settings, container , false);
		return settingView;
	}

}
