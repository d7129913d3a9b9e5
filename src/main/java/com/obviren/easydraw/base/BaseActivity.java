/*
 * Base for plain activities: on create it runs the framework's onCreate, keeps itself as mCtx and
 * registers with the application's activity list.
 */
package com.obviren.easydraw.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obviren.easydraw.MyApplication;

/**
 * 普通Activity基类，创建时加入统一管理队列
 */
public class BaseActivity extends Activity {
	protected Context mCtx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		MyApplication.getInstance().addActivity(this);
	}
}
