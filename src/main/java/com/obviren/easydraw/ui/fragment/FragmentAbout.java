/*
 * Inflates the about screen, fills in the app's version name and makes the link text in two text
 * views respond to taps.
 */
package com.obviren.easydraw.ui.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseFragment;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.Utils;

public class FragmentAbout extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_about, container, false);
		// The cast assumes the fragment is hosted by DrawMainActivity; mUI is then passed to
		// Utils.getVersionName as the context.
		mUI = (DrawMainActivity) getActivity();
		initView(mView);
		return mView;
	}

	private void initView(View v) {
		TextView verTv = (TextView) v.findViewById(R.id.id_about_ver);
		verTv.setText(Utils.getVersionName(mUI));
		TextView weiboTv = (TextView) v.findViewById(R.id.id_about_weibo);
		// LinkMovementMethod lets clickable spans in the text, such as links, react to touches;
		// without it they are drawn but do nothing.
		weiboTv.setMovementMethod(LinkMovementMethod.getInstance());
		TextView weixinTv = (TextView) v.findViewById(R.id.id_about_weixin);
		weixinTv.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
