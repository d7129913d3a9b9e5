/*
 * Shows a paged list of DrawInfo records fetched from Bmob, loading the next page when the user
 * pulls up at the bottom. Items accumulate in mDataList, which backs the adapter, and mUpPageNum
 * sets how far each request skips.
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

public class FragmentInfo extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	public final static int PAGE_SIZE = 20;
	private SwipeRefreshLayout mSwipe;
	private PullToRefreshListView mListView;
	private List<DrawInfo> mDataList;
	private DrawInfoAdapter mAdapter;
	private DrawMainActivity mUI;
	/**
	 * Count of non-empty pages received; with PAGE_SIZE 20, a value of 2 makes the next query skip
	 * 40 records.
	 */
	private int mUpPageNum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_info, container, false);
		mUI = (DrawMainActivity) getActivity();
		initData();
		return mView;
	}
	public void initData() {
		initView(mView);
		mUI.showLodingView(true);
		loadData();
	}

	private void initView(View v) {
		// PullToRefreshListView
		mListView = (PullToRefreshListView) mView.findViewById(R.id.id_listview_pull_to_refresh);
		mListView.getRefreshableView().setDivider(null);
		mListView.getRefreshableView().setSelector(android.R.color.transparent);
		mListView.setOnRefreshListener(this);
		// PULL_FROM_END limits the gesture to pulling up at the list's end, which is what triggers
		// loadData for the next page.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉释放刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
		endLabels.setReleaseLabel("释放加载数据...");// 上拉达到一定距离时，显示的提示

		mDataList = new ArrayList<DrawInfo>();
		mAdapter = new DrawInfoAdapter(mUI, mDataList);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onRefresh() {
		// Only clears the swipe indicator after 1500 ms when mSwipe is set; it does not reload
		// data.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSwipe != null) {
					mSwipe.setRefreshing(false);
				}
			}
		}, 1500);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	private void loadData() {
		BmobQuery<DrawInfo> query = new BmobQuery<DrawInfo>();
		// Tries the network first and falls back to Bmob's local cache when the request fails.
		query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// 按时间降序查询
		query.order("-createdAt");
		query.setLimit(PAGE_SIZE);
		// Only records with check_state 1 and type below 900 are listed, newest createdAt first.
		query.addWhereEqualTo("check_state", 1);
		query.addWhereLessThan("type", 900);
		query.setSkip(mUpPageNum * PAGE_SIZE);
		query.findObjects(mUI, new FindListener<DrawInfo>() {
			@Override
			public void onSuccess(List<DrawInfo> items) {
				mUI.showLodingView(false);
				mListView.onRefreshComplete();
				// An empty page leaves mUpPageNum unchanged, so the same offset is asked for next
				// time; a short page, e.g. 7 items, is still appended and counted.
				if (items.size() <= 0) {
					mUI.showCustomToast("没有更多数据了...");
				} else {
					mUpPageNum++;
					if(items.size() != PAGE_SIZE){
						mUI.showCustomToast("更新完毕...");
					}
					mDataList.addAll(items);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String msg) {
				// Waits 500 ms before hiding the loading view and ending the pull animation; the
				// page counter is not advanced, so the next pull repeats the same request.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mUI.showLodingView(false);
						if (mListView != null) {
							mListView.onRefreshComplete();
						}
					}
				}, 500);
			}
		});

	}

}
