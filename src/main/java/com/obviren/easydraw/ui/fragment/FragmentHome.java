/*
 * Builds the home screen: a swipe-to-refresh container holding an auto-scrolling header pager with
 * a dot indicator, plus a list of drawing types. Each of the two data sets is filled from the
 * local cache when it has entries, otherwise fetched through BmobUtils. Two flags, mIsLoadHot and
 * mIsLoadType, track which fetches are still pending, and the activity's loading view stays up
 * until both are false. Pull-to-refresh only re-reads the cache, and tapping a type hands it to
 * the activity to open its detail fragment.
 */
package com.obviren.easydraw.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.listener.FindListener;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.obviren.easydraw.R;
import com.obviren.easydraw.adapter.DrawTypeAdapter;
import com.obviren.easydraw.adapter.HeadPagerAdapter;
import com.obviren.easydraw.base.BaseFragment;
import com.obviren.easydraw.bmob.BmobUtils;
import com.obviren.easydraw.bmob.DrawHot;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.model.MDrawType;
import com.obviren.easydraw.model.MDrawTypeW;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.utils.DrawCacheUtils;
import com.obviren.easydraw.view.DrawFullListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		DrawTypeAdapter.DrawTypeClickListener {

	private SwipeRefreshLayout mSwipe;
	private HeadPagerAdapter mHeadPageAdapter;
	private AutoScrollViewPager mHeadPage;
	private DrawFullListView mDrawTypesView;

	private DrawMainActivity mUI;
	/**
	 * True while the header data is still being fetched; each callback clears its own flag and
	 * hides the loading view only if the other flag is already false.
	 */
	private boolean mIsLoadHot = true;
	private boolean mIsLoadType = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		mUI = (DrawMainActivity) getActivity();
		initView(mView);

		List<DDrawHot> hotDatas = DrawCacheUtils.getLocalHotData(mUI);
		// A non-empty cache suppresses the network request entirely, so cached entries are shown
		// as they are.
		if (hotDatas.size() > 0) {
			mHeadPageAdapter.updateData(hotDatas);
			mIsLoadHot = false;
		} else {
			mIsLoadHot = true;
			BmobUtils.getInstance(mUI).getDrawHotData(new FindListener<DrawHot>() {

				@Override
				public void onError(int code, String msg) {
					mIsLoadHot = false;
					if (!mIsLoadType) {
						mUI.showLodingView(false);
					}
					mUI.showCustomToast("类型数据加载失败！");
				}

				@Override
				public void onSuccess(List<DrawHot> datas) {
					mIsLoadHot = false;
					if (!mIsLoadType) {
						mUI.showLodingView(false);
					}
					// Each server DrawHot is wrapped into the DDrawHot form the pager adapter
					// expects, keeping the order of the result.
					List<DDrawHot> ddatas = new ArrayList<DDrawHot>();
					for (DrawHot dh : datas) {
						ddatas.add(new DDrawHot(mUI, dh));
					}
					mHeadPageAdapter.updateData(ddatas);

				}
			});
		}

		List<MDrawType> typeDatas = DrawCacheUtils.getLocalTypeData(mUI);
		if (typeDatas.size() > 0) {
			mIsLoadType = false;
			mDrawTypesView.setAdapter(new DrawTypeAdapter(getActivity(), typeDatas, this));
		} else {
			mIsLoadType = true;
			BmobUtils.getInstance(getActivity()).getDrawTypeData(new FindListener<MDrawType>() {

				@Override
				public void onSuccess(List<MDrawType> datas) {
					mIsLoadType = false;
					if (!mIsLoadHot) {
						mUI.showLodingView(false);
					}
					DrawTypeAdapter adapter = new DrawTypeAdapter(getActivity(), datas, FragmentHome.this);
					mDrawTypesView.setAdapter(adapter);
				}

				@Override
				public void onError(int code, String msg) {
					mIsLoadType = false;
					if (!mIsLoadHot) {
						mUI.showLodingView(false);
					}
					mUI.showCustomToast("热门推荐加载失败！");
				}
			});
		}

		// Shown only when at least one fetch was started; the callback that finds the other flag
		// already cleared hides it again.
		if (mIsLoadHot || mIsLoadType) {
			mUI.showLodingView(true);
		}
		return mView;
	}

	private void initView(View v) {
		// SwipeRefreshLayout
		mSwipe = (SwipeRefreshLayout) mView.findViewById(R.id.home_swipe);
		mSwipe.setOnRefreshListener(this);
		mSwipe.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light, R.color.holo_blue_bright,
				R.color.holo_orange_light);
		// head pager
		mHeadPage = (AutoScrollViewPager) mView.findViewById(R.id.head_view_pager);
		// Advances the header every 3000 ms; a duration factor of 3 makes each slide animation
		// three times its default length.
		mHeadPage.setInterval(3000);
		mHeadPage.setScrollDurationFactor(3);
		mHeadPage.startAutoScroll();
		mHeadPageAdapter = new HeadPagerAdapter(getActivity());
		mHeadPage.setAdapter(mHeadPageAdapter);
		// pages dot
		float density = getResources().getDisplayMetrics().density;
		CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		indicator.setViewPager(mHeadPage);
		indicator.setBackgroundColor(0x00000000);
		// Sizes are in dp scaled by screen density, e.g. density 2.0 gives a 10 px dot radius.
		indicator.setRadius(5 * density);
		indicator.setPageColor(0xffaaaaaa);
		indicator.setFillColor(0xFFFFFFFF);
		indicator.setStrokeColor(0x00ffffff);
		indicator.setStrokeWidth(0 * density);

		mDrawTypesView = (DrawFullListView) mView.findViewById(R.id.id_draw_hot_type);

	}

	@Override
	public void onRefresh() {
		// Refresh waits 1500 ms and then reloads only from the local cache, making no network
		// request; an empty cache leaves the current header and list unchanged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				List<DDrawHot> hotDatas = DrawCacheUtils.getLocalHotData(mUI);
				if (hotDatas.size() > 0) {
					mHeadPageAdapter.updateData(hotDatas);
				}

				List<MDrawType> typeDatas = DrawCacheUtils.getLocalTypeData(mUI);
				if (typeDatas.size() > 0) {
					DrawTypeAdapter adapter = new DrawTypeAdapter(getActivity(), typeDatas, FragmentHome.this);
					mDrawTypesView.setAdapter(adapter);
				}

				// Stops the spinner that the swipe gesture started.
				if (mSwipe != null) {
					mSwipe.setRefreshing(false);
				}
				mUI.showCustomToast("刷新完成");
			}

		}, 1500);
	}

	@Override
	public void onDrawTypeClickListener(MDrawTypeW info) {
		mUI.showFragmentTypeInfo(info);
	}

}
