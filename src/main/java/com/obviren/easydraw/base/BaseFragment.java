/*
 * Fragment base class that stores its host activity in mUI each time onCreateView runs, then
 * returns the default view; subclasses use mUI, and mView is left for them to set.
 */
package com.obviren.easydraw.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
	protected Activity mUI = null;
	protected View mView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mUI = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
