/*
 * Shows the ordered steps of one drawing, identified by an object id passed with an icon URL and a
 * title through start. onCreate attaches swipe-to-close, looks up views, then initConfig checks
 * the extras, fills the header and queries the step records linked to that drawing, filling the
 * list when the query returns. If any of the three extras is null or empty the activity shows a
 * notice and finishes.
 */
package com.obviren.easydraw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobQuery.CachePolicy;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;

import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.adapter.DrawStepInfoAdapter;
import com.obviren.easydraw.base.BaseActivity;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawStepInfo;
import com.obviren.easydraw.utils.BitmapHelp;
import com.obviren.easydraw.view.DrawFullListView;
import com.obviren.easydraw.view.SimpleTagImageView;
import com.obviren.easydraw.view.TitleTextView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.List;

/**
 * @说明 绘画详细步骤
 */
public class DrawStepActivity extends BaseActivity implements OnClickListener {

    // 标题
    private TitleTextView mTitle;
    // 侧滑关闭功能
    private SlidrInterface mSlidr;
    // 右侧选项菜单
    private ImageView mRightBtn;
    // 左侧选项菜单
    private ImageView mLeftBtn;
    // 用于滚动位置跟随
    private ScrollView mScrollView;
    // 显示选中绘画细节的图标
    private SimpleTagImageView mTitleIcon;
    // 显示绘画的标题
    private TextView mTitleText;
    // 绘画的步骤适配器
    private DrawStepInfoAdapter mDrawStepInfoAdapter;
    // 绘画的步骤显示
    private DrawFullListView mStepList;

    /** 传递绘画信息 */
    public static void start(Context ctx, String id, String icon, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application
        // context; the extra keys must match those read in initConfig.
        Intent i = new Intent(ctx, DrawStepActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id", id);
        i.putExtra("icon", icon);
        i.putExtra("title", title);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_step_info);
        // Swipe-to-close is attached first; initView must precede initConfig, which uses the view
        // fields.
        initActivityExitConfig();
        initView();
        initConfig();
    }

    /**
     * 初始化相关配置
     */
    private void initConfig() {

        mTitle.setText("详细步骤");
        mLeftBtn.setImageResource(R.drawable.icon_arrow);
        mLeftBtn.setOnClickListener(this);

        Intent data = getIntent();
        String id = data.getStringExtra("id");
        String icon = data.getStringExtra("icon");
        String title = data.getStringExtra("title");
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty id, icon or title all
        // take the finish branch.
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(icon) || TextUtils
                .isEmpty(title))) {

            mTitleText.setText(title);
            mTitleIcon.setTagEnable(false);
            // The header image loads asynchronously with the app-wide display config, so the title
            // text shows before the icon.
            BitmapHelp.getBitmapUtils(mCtx.getApplicationContext()).display(
                    mTitleIcon, icon,
                    MyApplication.getInstance().getBitmapDisplayConfig());

            // A DrawInfo carrying only the object id serves as the pointer target: the query
            // returns the DrawStepInfo records in that drawing's "items" relation, sorted
            // ascending by the "inde" field, from the cache if present, otherwise from the
            // network.
            DrawInfo di = new DrawInfo();
            di.setObjectId(id);
            BmobQuery<DrawStepInfo> query = new BmobQuery<DrawStepInfo>();
            query.setCachePolicy(CachePolicy.CACHE_ELSE_NETWORK);
            query.addWhereRelatedTo("items", new BmobPointer(di));
            query.order("inde");

            query.findObjects(mCtx, new FindListener<DrawStepInfo>() {

                @Override
                public void onSuccess(List<DrawStepInfo> items) {
                    // A new adapter is built for each result; scrolling to the top afterwards
                    // keeps the header in view once the list grows.
                    mDrawStepInfoAdapter = new DrawStepInfoAdapter(
                            DrawStepActivity.this, items);
                    mStepList.setAdapter(mDrawStepInfoAdapter);
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }

                @Override
                public void onError(int code, String msg) {
                    // On failure only a notice is shown; the activity stays open with its header
                    // and an empty list.
                    Toast.makeText(mCtx, "数据加载失败...", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(mCtx, "数据加载失败...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 初始化控件View
     */
    private void initView() {
        mTitle = (TitleTextView) findViewById(R.id.id_main_title);
        mRightBtn = (ImageView) findViewById(R.id.id_main_btn_right);
        mLeftBtn = (ImageView) findViewById(R.id.id_main_arrow);
        mScrollView = (ScrollView) findViewById(R.id.id_view_step_info_scroll);
        mTitleIcon = (SimpleTagImageView) findViewById(R.id.id_item_hot_icon);
        mTitleText = (TextView) findViewById(R.id.id_item_hot_title);
        mStepList = (DrawFullListView) findViewById(R.id.id_view_step_info_list);
    }

    /**
     * Activity可以侧滑关闭
     */
    private void initActivityExitConfig() {

        // Swipe from the left edge closes the activity once it passes 35% of the width or a
        // velocity of 8, with the scrim fading from 0.8 to 0 alpha.
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.accent);
        SlidrConfig.Builder builder = new SlidrConfig.Builder()
                .primaryColor(primary).secondaryColor(secondary)
                .scrimColor(getResources().getColor(R.color.type_color))
                .scrimStartAlpha(0.8f).scrimEndAlpha(0f)
                .velocityThreshold(8f).distanceThreshold(0.35f);
        builder.position(SlidrPosition.LEFT);
        mSlidr = Slidr.attach(this, builder.build());

    }

    @Override
    public void onClick(View v) {
        // Only the left arrow has this listener; it closes the screen like a back press.
        switch (v.getId()) {
        case R.id.id_main_arrow: // Back
            finish();
            break;
        default:
            break;
        }

    }
}
