/*
 * Shows a paged list of checked DrawInfo records fetched from Bmob, newest first, and appends the
 * next page when the user pulls up from the end of the list. updateData clears the list and
 * restarts at page 0, while a pull-up calls loadData with the activity's current mType and mTypeW.
 * Both paths share mUpPageNum, which only advances after a non-empty page arrives. initView only
 * wires the list and shows the activity's loading view, so nothing is fetched until updateData or
 * a pull-up runs.
 */
package com.obviren.easydraw.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obviren.easydraw.R;
import com.obviren.easydraw.adapter.DrawInfoAdapter;
import com.obviren.easydraw.base.BaseFragment;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.ui.DrawMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表信息显示界面
 */
public class FragmentTypeInfo extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_info, container, false);
		mUI = (DrawMainActivity) getActivity();
		initView(mView);
		return mView;
	}

	private int mUpPageNum = 0; // 当前加载数据的页码数
	private DrawMainActivity mUI;
	private PullToRefreshListView mListView;
	private DrawInfoAdapter mAdapter;
	private List<DrawInfo> mDataList;
	private SwipeRefreshLayout mSwipe;

	private void initView(View v) {
		mUpPageNum = 0;
		mListView = (PullToRefreshListView) mView.findViewById(R.id.id_listview_pull_to_refresh);
		mListView.getRefreshableView().setDivider(null);
		mListView.getRefreshableView().setSelector(android.R.color.transparent);
		// 设置刷新时的监听类
		mListView.setOnRefreshListener(this);
		// 设置刷新模式为上拉
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置上拉加载时的提示文字
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉释放刷新...");
		endLabels.setRefreshingLabel("正在加载数据...");
		endLabels.setReleaseLabel("释放加载数据...");
		// 设置数据源与适配器
		mDataList = new ArrayList<DrawInfo>();
		mAdapter = new DrawInfoAdapter(mUI, mDataList);
		mListView.setAdapter(mAdapter);
		// The loading view stays up until the first query callback hides it.
		mUI.showLodingView(true);
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mSwipe != null) {
					mSwipe.setRefreshing(false);
				}
			}
		}, 1500);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(mUI.mType, mUI.mTypeW);
	}

	/**
	 * Resetting the page before loading makes the first request use skip 0, so a changed type
	 * filter starts from its newest records.
	 */
	public void updateData(int type, int typew) { // 更新数据
		mDataList.clear();
		mUpPageNum = 0;
		loadData(type, typew);
	}

	public void loadData(int type, int typew) {
		BmobQuery<DrawInfo> query = new BmobQuery<DrawInfo>();
		// The query tries the network first and falls back to Bmob's local cache when the request
		// fails.
		query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.order("-createdAt");
		query.setLimit(PAGE_SIZE);
		// Only records with check_state 1 are listed.
		query.addWhereEqualTo("check_state", 1);
		// When type and typew add up to -2 (for example both -1), no type filter is set and every
		// checked row is paged.
		if (type + typew != -2) {
			query.addWhereEqualTo("type", type);
			query.addWhereEqualTo("type_w", typew);
		}
		// The skip value is the number of pages already received times PAGE_SIZE. After two full
		// pages mUpPageNum is 2, so the query skips 40.
		query.setSkip(mUpPageNum * PAGE_SIZE);
		query.findObjects(mUI, new FindListener<DrawInfo>() {
			@Override
			public void onSuccess(List<DrawInfo> items) {
				mUI.showLodingView(false);
				mListView.onRefreshComplete();
				// An empty page leaves mUpPageNum unchanged, so the next pull-up asks for the same
				// offset again.
				if (items.size() <= 0) {
					mUI.showCustomToast("没有更多数据了...");
					mAdapter.notifyDataSetChanged();
				} else {
					mUpPageNum++;
					// A short page, say 13 items, is still appended and counted, and the toast
					// reports that loading is finished.
					if (items.size() != PAGE_SIZE) {
						mUI.showCustomToast("更新完毕...");
					}
					mDataList.addAll(items);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String msg) {
				mUI.showLodingView(false);
				mUI.showCustomToast("数据加载失败...");
				mAdapter.notifyDataSetChanged();
				// Completing the pull-to-refresh waits 500 ms. The page number is not advanced, so
				// pulling again retries the same page.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (mListView != null) {
							mListView.onRefreshComplete();
						}
					}
				}, 500);
			}
		});
	}

	/**
	 * This value is both the query limit and the factor for the skip offset, so changing it shifts
	 * the offsets of every later page.
	 */
	public static final int PAGE_SIZE = 20;

}
