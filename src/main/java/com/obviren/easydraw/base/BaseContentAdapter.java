/*
 * Abstract list adapter that keeps the host activity, an inflater made from it and an optional
 * backing list. getView forwards straight to getConvertView, so subclasses only build rows. Count
 * and item come from the list unless a subclass overrides them.
 */
package com.obviren.easydraw.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现getConvertView
 */
public abstract class BaseContentAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected LayoutInflater mInflater;
	protected List<T> dataList;

	public BaseContentAdapter(Activity context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	public abstract View getConvertView(int position, View convertView, ViewGroup parent);
}
