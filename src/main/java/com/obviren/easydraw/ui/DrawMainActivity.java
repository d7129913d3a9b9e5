/*
 * Runs the app's main screen: a title bar, a left navigation drawer and one content area,
 * R.id.fragment_layout, whose fragment is swapped through FragmentManage. Drawer item clicks, the
 * right title-bar button, the back key and showFragmentTypeInfo each pick a fragment and set the
 * title text and right-button icon to match it, so a new screen should update all three together.
 * onCreate looks up views, then wires listeners and the update and feedback agents in initConfig,
 * then shows FragmentHome. exit drops every reference and runs before the application-level exit.
 */
package com.obviren.easydraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.spinnerloading.SpinnerLoading;
import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseFragmentActivity;
import com.obviren.easydraw.model.MDrawTypeW;
import com.obviren.easydraw.ui.fragment.FragmentAbout;
import com.obviren.easydraw.ui.fragment.FragmentHome;
import com.obviren.easydraw.ui.fragment.FragmentInfo;
import com.obviren.easydraw.ui.fragment.FragmentManage;
import com.obviren.easydraw.ui.fragment.FragmentSetting;
import com.obviren.easydraw.ui.fragment.FragmentTypeInfo;
import com.obviren.easydraw.utils.DoubleClickExitHelper;
import com.obviren.easydraw.view.TitleTextView;
import com.obviren.library.DrawerArrowDrawable;
import com.obviren.library.toast.Crouton;
import com.obviren.library.toast.Style;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

/**
 *
 * @说明 app主体框架
 *
 */
public class DrawMainActivity extends BaseFragmentActivity implements OnClickListener {

    // 右侧按钮
    private ImageView mRightBtn;

    // 用于切换Fragment
    private FragmentManage mFragmentManage;

    // 用于双击退出程序
    private DoubleClickExitHelper mDoubleClickExitHelper;

    // 箭头
    private DrawerArrowDrawable mDrawerArrow;
    // ActionBar
    private TitleTextView mTitle;

    /**
     * Loading indicator, shown or hidden only through showLodingView; initConfig hides it at
     * startup and every drawer click hides it again.
     */
    private SpinnerLoading mSpinnerLoading;

    // 左侧标题
    private String[] mTitleValues = { "绘画分类", "最近更新", "我的收藏", "意见反馈",
            "系统设置", "关于我们", };

    private ImageView mLoginIcon;
    private TextView mUserName;
    /**
     * Starts as the installed version name; when the update check reports a new version it shows
     * that version and becomes a tap target that reruns the update.
     */
    private TextView mVerName;

    // 左边导航
    private DrawerLayout mDrawerLayout;
    // ListView
    private ListView mDrawerList;

    /**
     * Category type and flag of the item last opened through showFragmentTypeInfo, -1 until one is
     * chosen; the delayed runnable there reads these fields rather than the argument.
     */
    public int mType = -1;
    public int mTypeW = -1;

    // 意见反馈Fragment
    private FeedbackFragment mFeedbackFragment = null;
    // 友盟 用户ID
    private String mUmengUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initConfig, because initConfig dereferences every view field it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_main);
        initView();
        initConfig();
        mFragmentManage = new FragmentManage(DrawMainActivity.this, null);
        // 默认
        mTitle.updateText(getString(R.string.app_name));
        mFragmentManage.show(R.id.fragment_layout, FragmentHome.class);
    }

    /*** 释放引用 */
    public void exit() {
        // Nulls every field, so this must be the last call on the activity: a later click, key or
        // pending runnable would find these references gone.
        mDrawerArrow = null;
        mDoubleClickExitHelper = null;
        mDrawerList = null;
        mTitle = null;
        mSpinnerLoading = null;
        mTitleValues = null;
        mLoginIcon = null;
        mUserName = null;
        mVerName = null;
        mDrawerLayout = null;
        mFeedbackFragment = null;
        mUmengUserID = null;
        // The manager's own exit runs before its reference is dropped, since afterwards it could
        // no longer be reached.
        mFragmentManage.exit();
        mFragmentManage = null;
        mRightBtn = null;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.navdrawer);
        mTitle = (TitleTextView) findViewById(R.id.id_main_title);
        mSpinnerLoading = (SpinnerLoading) findViewById(R.id.fragment_loding);
        mLoginIcon = (ImageView) findViewById(R.id.login_tv);
        mUserName = (TextView) findViewById(R.id.user_name);
        mVerName = (TextView) findViewById(R.id.ver_num_text);
        mRightBtn = (ImageView) findViewById(R.id.id_main_btn_right);
    }

    /**
     * 初始化配置
     */
    private void initConfig() {

        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        // This drawable is the left title-bar icon and is redrawn from the drawer's slide offset
        // in the listener below.
        mDrawerArrow = new DrawerArrowDrawable(getResources());
        mDrawerArrow
                .setStrokeColor(getResources().getColor(R.color.ldrawer_color));
        // ActionBar左侧箭头
        ImageView leftBtn = (ImageView) findViewById(R.id.id_main_arrow);
        leftBtn.setImageDrawable(mDrawerArrow);

        // 监听抽屉状态
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            private float offset;
            private boolean flipped;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset = slideOffset;
                // 早点切换
                if (slideOffset >= .995) {
                    flipped = true;
                    mDrawerArrow.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    mDrawerArrow.setFlip(flipped);
                }
                mDrawerArrow.setParameter(offset);
            }

        });
        // 工具栏箭头点击事件
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is also true while the drawer is only partly open, so a tap
                // during a slide closes it.
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // 设置左侧ListView事件
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.item_text, mTitleValues);
        // The click handler picks a screen by comparing the item text with literals, so renaming
        // an entry in mTitleValues also needs the matching literal in mItemClickListener changed.
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(mItemClickListener);

        mVerName.setText(Utils.getVersionName(mCtx));
        mVerName.setTextColor(getResources().getColor(
                R.color.drawer_bottom_line));

        // 设置监听
        mLoginIcon.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mRightBtn.setImageResource(R.drawable.icon_setting);

        // Spinner drawn in paint mode 1 with radius 15 and 8 items, then hidden until a caller
        // shows it.
        mSpinnerLoading.setPaintMode(1);
        mSpinnerLoading.setCircleRadius(15);
        mSpinnerLoading.setItemCount(8);
        showLodingView(false);
        // 友盟更新控件配置
        UpdateConfig.setDebug(false);
        // Analytics data is sent encrypted and the update and analytics agents run without debug
        // output.
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);

        // 意见反馈初始化
        FeedbackAgent agent = new FeedbackAgent(this);
        // 关闭语音反馈
        agent.closeAudioFeedback();
        agent.sync();

        // Id of the default feedback conversation, passed to FeedbackFragment.newInstance the
        // first time the feedback item is opened.
        mUmengUserID = agent.getDefaultConversation().getId();

        // 设置最新版
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Auto-popup is off so the first check result reaches the listener below; each handled
        // status turns it back on, so later update calls show their own dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false); // 禁止自动弹出更新
        // 设置检查更新监听
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                    UpdateResponse updateInfo) {
                // Status codes follow the inline labels; any other value leaves auto-popup
                // disabled. On 0 the dialog is shown and the version text turns into the update
                // color with the form "V <version> !".
                switch (updateStatus) {
                case 0: // has update
                    UmengUpdateAgent.showUpdateDialog(mCtx, updateInfo);
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    mVerName.setText("V " + updateInfo.version + " !");
                    mVerName.setTextColor(getResources().getColor(
                            R.color.ver_update_color));
                    mVerName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengUpdateAgent.update(mCtx);
                        }
                    });
                    break;
                case 1: // has no update
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    break;
                case 2: // none wifi
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    break;
                case 3: // time out
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    break;
                }
            }
        });
        // Starts the update check; its result arrives asynchronously in the listener above.
        UmengUpdateAgent.update(this);
    }

    /**
     * 绘画ITEM列表Item Click ↓
     * 
     * @param info
     */
    public void showFragmentTypeInfo(MDrawTypeW info) {
        // Stored in fields so the delayed runnable below pushes the latest selection even if this
        // method is called again within the 500 ms.
        mType = info.type;
        mTypeW = info.flag;

        // The home icon makes the right button return to FragmentHome, as onClick switches on the
        // FragmentTypeInfo instance.
        mRightBtn.setImageResource(R.drawable.icon_home);
        mTitle.updateText(info.name);
        // The fragment may not be created or attached yet when show() returns, so its data is
        // pushed 500 ms later. The type check skips the update if the user has moved to another
        // fragment by then. A failed update hides the loading view and tells the user.
        mFragmentManage.show(R.id.fragment_layout, FragmentTypeInfo.class);
        // new Handler() binds to the looper of the calling thread, so the runnable runs on that
        // same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment fragment = mFragmentManage.getShowFragment();
                    if (fragment != null
                            && mFragmentManage
                                    .isInstanceFragment(FragmentTypeInfo.class)) {
                        ((FragmentTypeInfo) fragment).updateData(mType, mTypeW);
                    }
                } catch (Exception e) {
                    showLodingView(false);
                    showCustomToast("数据加载失败...");
                }
            }
        }, 500);
    }

    /**
     * 侧边栏ListView点击事件
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Closes the drawer first so the new screen is visible, then hides any loading spinner
            // left from the previous fragment.
            if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            showLodingView(false);
            // The modulo keeps the index inside the array; with six entries, position 7 maps to 1,
            // "最近更新".
            String title = mTitleValues[position % mTitleValues.length];
            if ("绘画分类".equals(title)) {
                mTitle.updateText(getString(R.string.app_name));
                mRightBtn.setImageResource(R.drawable.icon_setting);
                mFragmentManage.show(R.id.fragment_layout, FragmentHome.class);
            } else if ("最近更新".equals(title)) {
                mRightBtn.setImageResource(R.drawable.icon_setting);
                mTitle.updateText("最新更新");
                mFragmentManage.show(R.id.fragment_layout, FragmentInfo.class);
            } else if ("关于我们".equals(title)) {
                mRightBtn.setImageResource(R.drawable.icon_setting);
                mTitle.updateText("关于我们");
                mFragmentManage.show(R.id.fragment_layout, FragmentAbout.class);
            } else if ("系统设置".equals(title)) {
                mTitle.updateText("系统设置");
                mRightBtn.setImageResource(R.drawable.icon_t);
                mFragmentManage.show(R.id.fragment_layout,
                        FragmentSetting.class);
            } else if ("投稿".equals(title)) {
                Intent i = new Intent(DrawMainActivity.this,
                        DrawUploadActivity.class);
                startActivity(i);
            } else if ("意见反馈".equals(title)) {
                mRightBtn.setImageResource(R.drawable.icon_setting);
                mTitle.updateText("意见反馈");
                // Created once and reused, so later visits show the same feedback fragment
                // instance instead of a new one.
                if (mFeedbackFragment == null)
                    mFeedbackFragment = FeedbackFragment
                            .newInstance(mUmengUserID);
                mFragmentManage.show(R.id.fragment_layout, mFeedbackFragment);
            } else if ("我的收藏".equals(title)) {
                // Favorites only shows a notice; the current fragment, title and right icon stay
                // as they were.
                showCustomToast("暂无收藏..");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_tv: // 登陆
            // Login is not available; the notice is shown in the content area and the drawer is
            // closed.
            showCustomToast("暂不支持登录哦", Style.ALERT, R.id.fragment_layout);
            if (mDrawerLayout.isDrawerVisible(Gravity.START))
                mDrawerLayout.closeDrawer(Gravity.START);
            break;
        case R.id.id_main_btn_right: // Option Item
            // While FragmentSetting is shown the right button does nothing; from FragmentTypeInfo
            // it goes home, from any other fragment it opens settings with the icon_t icon.
            if (!FragmentSetting.class.isInstance(mFragmentManage
                    .getShowFragment())) {
                // 不是设置Fragment时，显示
                if (FragmentTypeInfo.class.isInstance(mFragmentManage
                        .getShowFragment())) {
                    // 显示主页
                    mTitle.updateText(getString(R.string.app_name));
                    mRightBtn.setImageResource(R.drawable.icon_setting);
                    mFragmentManage.show(R.id.fragment_layout,
                            FragmentHome.class);
                } else {
                    mTitle.updateText("系统设置");
                    mRightBtn.setImageResource(R.drawable.icon_t);
                    mFragmentManage.show(R.id.fragment_layout,
                            FragmentSetting.class);
                }
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so each press is acted on once and not again on release.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open drawer; with the drawer closed it goes home from any other
            // fragment, and only on FragmentHome can it leave the app.
            if (!mDrawerLayout.isDrawerVisible(Gravity.START)) {
                if (FragmentHome.class.isInstance(mFragmentManage
                        .getShowFragment())) {
                    // 确定退出
                    showCustomToast("再次点击退出程序", R.id.fragment_layout);
                    // The notice is shown on every back press on the home screen, including the
                    // one that exits; the app exits only when the helper's onKeyDownW returns
                    // true.
                    if (mDoubleClickExitHelper.onKeyDownW(keyCode, event)) {
                        exit();
                        // The activity releases its own references before the application-level
                        // exit.
                        MyApplication.getInstance().exit();
                    }
                } else {
                    mTitle.updateText(getString(R.string.app_name));
                    mRightBtn.setImageResource(R.drawable.icon_setting);
                    mFragmentManage.show(R.id.fragment_layout,
                            FragmentHome.class);
                }
            } else {
                mDrawerLayout.closeDrawers();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                // The menu key toggles the drawer the same way the left arrow does.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        } else
            return super.onKeyDown(keyCode, event);
        // Back and menu presses are consumed even when no action ran; every other key goes to the
        // superclass.
        return true;
    }

    /**
     * 显示加载控件
     */
    public void showLodingView(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        mSpinnerLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showCustomToast(String pMsg, Style style, int view_position) {
        // The message is attached to the view with id view_position; the two shorter overloads
        // default to Style.CONFIRM and, for the one-argument form, R.id.fragment_layout.
        Crouton.makeText(this, pMsg, style, view_position).show();
    }

    public void showCustomToast(String pMsg, int view_position) {
        Crouton.makeText(this, pMsg, Style.CONFIRM, view_position).show();
    }

    public void showCustomToast(String pMsg) {
        Crouton.makeText(this, pMsg, Style.CONFIRM, R.id.fragment_layout)
                .show();
    }
}
