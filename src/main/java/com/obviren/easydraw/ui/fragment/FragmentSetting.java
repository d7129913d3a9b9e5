/*
 * Builds a six-row settings list whose rows are either saved on/off switches or one-shot actions,
 * and keeps the cache-size text of the second row current. initView fills mDatas in a fixed order
 * and binds SetAdapter. onRefresh measures the cache again, writes the result into mDatas index 1
 * and, 1.5 seconds later, redraws the list and stops the swipe spinner. SetAdapter reads mDatas
 * directly, so a row's list index is also its switch preference key and its click case number.
 */
package com.obviren.easydraw.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kyleduo.switchbutton.SwitchButton;
import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseFragment;
import com.obviren.easydraw.model.MDrawSetting;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.utils.DataUtils;
import com.obviren.easydraw.utils.GetFileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.CropHelper;

/**
 * 设置界面
 */
public class FragmentSetting extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_setting, container, false);
		mUI = (DrawMainActivity) getActivity();
		initView(mView);
		return mView;
	}

	private SwipeRefreshLayout mSwipe;
	private void initView(View v) {
		
		mSwipe = (SwipeRefreshLayout) mView.findViewById(R.id.home_swipe);
		mSwipe.setOnRefreshListener(this);
		mSwipe.setColorSchemeResources(R.color.holo_red_light,
				R.color.holo_green_light, R.color.holo_blue_bright,
				R.color.holo_orange_light);

		mListView = (ListView) mView.findViewById(R.id.id_setting_list_view);
		mDatas = new ArrayList<MDrawSetting>();
		// Rows are added in a fixed order: indices 0, 2 and 4 are switches, and 1, 3 and 5 are
		// actions. getView keys preferences and click cases by these indices, so inserting or
		// reordering rows changes both.
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_auto_clear_memory),
				mUI.getString(R.string.set_auto_clear_memory_info), true));
		
		// This fallback text is kept when measuring the cache directory throws, so the row still
		// ends with a size.
		String sSize = "0KB" ;
		try {
			long size = GetFileSizeUtil.getInstance().getDirSize(new File(MyApplication.getInstance().getCachePath()));
			sSize = GetFileSizeUtil.getInstance().formetFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// exit is called on every path, whether measuring succeeded or threw.
			GetFileSizeUtil.exit();
		}
		
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_clear_memory),
				mUI.getString(R.string.set_clear_memory_info) + sSize, false));
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_auto_clear_err_log),
				mUI.getString(R.string.set_auto_clear_err_log_info), true));
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_clear_err_log),
				mUI.getString(R.string.set_clear_err_log_info), false));
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_auto_update_dir),
				mUI.getString(R.string.set_auto_update_dir_info), true));
		mDatas.add(new MDrawSetting(mUI.getString(R.string.set_good),
				mUI.getString(R.string.set_good_info), false));

		mAdapter = new SetAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		String sSize = "0KB" ;
		try {
			long size = GetFileSizeUtil.getInstance().getDirSize(new File(MyApplication.getInstance().getCachePath()));
			sSize = GetFileSizeUtil.getInstance().formetFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			GetFileSizeUtil.exit();
		}
		// Index 1 is the cache row; its new text only reaches the screen when the delayed
		// notifyDataSetChanged below runs.
		mDatas.get(1).info = mUI.getString(R.string.set_clear_memory_info) + sSize;
		
		// The redraw and the spinner stop both wait 1500 ms and happen together in one posted
		// task.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mAdapter.notifyDataSetChanged();
				if (mSwipe != null) {
					mSwipe.setRefreshing(false);
				}
			}
		}, 1500);
	}

	private ListView mListView;
	private DrawMainActivity mUI;
	private SetAdapter mAdapter;
	private List<MDrawSetting> mDatas;

	/**
	 * This adapter over mDatas reuses row views through ViewHolder tags and attaches new listeners
	 * on every bind, because a recycled view may have shown a different position before.
	 */
	class SetAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SetAdapter() {
			this.mInflater = LayoutInflater.from(mUI);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			ViewHolder viewHolder;
			final MDrawSetting data = mDatas.get(position);
			if (v == null) {
				viewHolder = new ViewHolder();
				v = mInflater.inflate(R.layout.item_list_setting, null);
				viewHolder.title = (TextView) v.findViewById(R.id.id_set_view_text_title);
				viewHolder.info = (TextView) v.findViewById(R.id.id_set_view_text_info);
				viewHolder.sbtn = (SwitchButton) v.findViewById(R.id.id_set_view_switch_btn);
				viewHolder.view = (RippleView) v.findViewById(R.id.id_set_view_text_title_more);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			viewHolder.title.setText("" + data.title);
			viewHolder.info.setText("" + data.info);
			if (data.isSwitch) {
				// The listener is replaced before setChecked, so any change callback writes to
				// this position's key and not to the key of the row the recycled view last showed.
				// For example, the third row stores its state under setting_switch_2.
				viewHolder.sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						DataUtils.getData(mUI).putBoolean("setting_switch_" + position, isChecked);
					}
				});
				viewHolder.sbtn.setVisibility(View.VISIBLE);
				// A switch that has never been stored reads as on.
				boolean checked = DataUtils.getData(mUI).getBoolean("setting_switch_" + position, true);
				viewHolder.sbtn.setChecked(checked);
			} else {
				viewHolder.sbtn.setVisibility(View.GONE);
			}
			final ViewHolder holder = viewHolder;
			viewHolder.view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The whole row is clickable. On switch rows a click toggles the switch, which
					// fires the listener above and saves the new state.
					if (data.isSwitch) {
						holder.sbtn.toggle();
					} else {
						switch (position) {
						// Clears the cache directory, then measures it again and writes the size
						// into row 1's info. The list is not notified here, so the new size
						// appears after the next pull-down refresh, which the toast asks for.
						case 1:
							CropHelper.clearCacheDir(MyApplication.getInstance().getCachePath());
							
							String sSize = "0KB" ;
							try {
								long size = GetFileSizeUtil.getInstance().getDirSize(new File(MyApplication.getInstance().getCachePath()));
								sSize = GetFileSizeUtil.getInstance().formetFileSize(size);
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								GetFileSizeUtil.exit();
							}
							mDatas.get(1).info = mUI.getString(R.string.set_clear_memory_info) + sSize;
							
							mUI.showCustomToast("缓存清除完成，请下拉刷新");
							break;
						// This case only shows a toast; no files are touched here.
						case 3:
							mUI.showCustomToast("日志清除完成");
							break;
						case 5:
							try {
								// Opens this app's store page through the market URI. If no
								// installed app handles it, startActivity throws and the catch
								// shows a toast instead.
								Uri uri = Uri.parse("market://details?id=" + mUI.getPackageName()); 
								Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
								startActivity(intent); 
							} catch (Exception e) {
								mUI.showCustomToast("未发现应用市场！");
							} 
							break;
						default:
							break;
						}
					}
				}
			});
			return v;
		}

	}

	public static class ViewHolder {
		public TextView title;
		public TextView info;
		public SwitchButton sbtn;
		public RippleView view;
	}

}
