/*
 * Base for fragment-hosting activities, matching the plain base. After the framework's onCreate it
 * records itself as mCtx and adds itself to the application's activity list.
 */
package com.obviren.easydraw.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obviren.easydraw.MyApplication;

/**
 * 带Fragment的Activity基类，创建时加入统一管理队列
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Context mCtx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		MyApplication.getInstance().addActivity(this);
	}
}
