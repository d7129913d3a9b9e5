/*
 * Keeps the application object in a static field when Android creates it and returns it from
 * getInstance. Setup happens in two steps. onCreate only records the instance and the tag and
 * starts the feedback push. A caller must then run initConfig, which resolves the cache path,
 * initialises Bmob, switches image loading to disk cache only and requests updates of the local
 * draw type and hot data. exit releases the BitmapHelp and Bmob helpers, removes all tracked
 * activities and clears the tag and cache path.
 */
package com.obviren.easydraw;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.obviren.easydraw.bmob.BmobUtils;
import com.obviren.easydraw.utils.ActivityManagerUtils;
import com.obviren.easydraw.utils.BitmapHelp;
import com.obviren.easydraw.utils.CacheUtils;
import com.umeng.fb.push.FeedbackPush;

public class MyApplication extends Application {
	public static String TAG;
	// 缓存路径名称
	public static final String CACHE_DIR = "EasyDraw";
	/**
	 * Null until onCreate runs, so getInstance returns null before that.
	 */
	private static MyApplication myApplication = null;
	/**
	 * Null until initConfig runs, and null again after exit.
	 */
	private String mCachePath;

	/**
	 * 获取MyApplication单例对象
	 */
	public static MyApplication getInstance() {
		return myApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		TAG = this.getClass().getSimpleName();
		FeedbackPush.getInstance(this).init(false);
	}

	/**
	 * 初始化缓存路径、BMOB和图片加载配置
	 */
	public void initConfig() {
		mCachePath = CacheUtils.getCachePath(this, CACHE_DIR);
		// 初始化BMOB
		BmobUtils.getInstance(this).init();
		// 图片只用磁盘缓存，不用内存缓存
		BitmapUtils bitUtils = BitmapHelp.getBitmapUtils(this);
		// Sets the default used when a display call passes no config; the adapters pass a fresh
		// one from getBitmapDisplayConfig anyway.
		bitUtils.configDefaultDisplayConfig(getBitmapDisplayConfig());
		bitUtils.configMemoryCacheEnabled(false);
		bitUtils.configDiskCacheEnabled(true);
		BmobUtils.getInstance(this).updateDrawTypeDataToLocal(null);
		BmobUtils.getInstance(this).updateDrawHotDataToLocal(null);
	}

	/**
	 * 添加Activity到管理队列中,便于统一管理
	 * 
	 * @param ac
	 */
	public void addActivity(Activity ac) {
		ActivityManagerUtils.getInstance().addActivity(ac);
	}

	/**
	 * 推出程序 清除一些资源 结束所有Activity后 彻底退出
	 */
	public void exit() {
		BitmapHelp.exit();
		BmobUtils.exit();
		ActivityManagerUtils.getInstance().removeAllActivity();
		TAG = null;
		mCachePath = null;
	}

	/**
	 * 获取栈顶Activity
	 */
	public Activity getTopActivity() {
		return ActivityManagerUtils.getInstance().getTopActivity();
	}

	public BitmapDisplayConfig getBitmapDisplayConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// RGB_565 keeps 2 bytes per pixel instead of the 4 of ARGB_8888, so it halves bitmap
		// memory but has no alpha channel.
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		// Decoded bitmaps are bounded by the screen size.
		config.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		// 加载失败的图片
		config.setLoadFailedDrawable(getResources().getDrawable(
				R.drawable.icon_loding_err));
		// 加载中的图片
		config.setLoadingDrawable(getResources()
				.getDrawable(R.drawable.loding_0));
		return config;
	}

	public String getCachePath() {
		return mCachePath;
	}

}
