/*
 * Shows the splash screen by fading the logo text from 30% to full opacity over one second, then
 * opens DrawMainActivity with a zoom transition and finishes. The first onResume of each instance
 * calls MyApplication's initConfig once, guarded by mIsLoad.
 */
package com.obviren.easydraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseActivity;

/**
 * @说明： app 启动页面
 ***/
public class SplashActivity extends BaseActivity {

	private TextView logo_name;
	private boolean mIsLoad = true;// 第一次加载程序判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mIsLoad = true;
		logo_name = (TextView) findViewById(R.id.logo_name);
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(1000);
		logo_name.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent it = new Intent(SplashActivity.this,
						DrawMainActivity.class);
				startActivity(it);
				// The transition must be set right after startActivity so it applies to this
				// switch.
				overridePendingTransition(R.anim.wzoomin, R.anim.wzoomout);
				logo_name = null;
				SplashActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 只有程序第一次加载的时候初始化
		if (mIsLoad) {
			mIsLoad = false;
			MyApplication.getInstance().initConfig();
		}
	}
}
