/*
 * Feeds the upload page's grid with one cell per step picture held by the DrawBimpUtils singleton,
 * plus one trailing cell that shows a fixed drawable. No list is passed to the base adapter, so
 * the count and items come from the singleton's size at each call. A recycled cell view is reused
 * when the grid hands one back.
 */
package com.obviren.easydraw.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseContentAdapter;
import com.obviren.easydraw.utils.DrawBimpUtils;

/**
 * 上传页的步骤图片网格：每张步骤图一格，最后一格用于添加
 */
public class GridAdapter extends BaseContentAdapter<Object> {

	public GridAdapter(Activity context) {
		super(context, null);
	}

	@Override
	public int getCount() {
		// The +1 is the trailing cell, so with no pictures the grid still shows one cell.
		return DrawBimpUtils.getInstance().getSize() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The item is its own position, because dataList is null here and the base getItem would
		// call get on it.
		return position;
	}

	@Override
	public View getConvertView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = mInflater.inflate(R.layout.item_grid_upload, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.item_grid_image);
		// A position equal to the size is the trailing cell. For example, with 3 pictures,
		// positions 0 to 2 decode their URI and position 3 shows the fixed drawable.
		if (position == DrawBimpUtils.getInstance().getSize()) {
			image.setImageResource(R.drawable.loding_0);
		} else {
			image.setImageBitmap(DrawBimpUtils.decodeUriAsBitmap(mContext,
					DrawBimpUtils.getInstance().getBmpUris().get(position)));
		}
		return v;
	}
}
