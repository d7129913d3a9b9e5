/*
 * Lists drawing categories, and each row shows the category name above a DrawFullGridView of its
 * sub-types. Every bind gives the row's grid a fresh TypeAdapter over that category's MDrawTypeW
 * list. It also sets a click handler that passes the tapped sub-type to the DrawTypeClickListener,
 * which the setter can replace or clear later. Rows and grid cells both recycle their views
 * through holders kept in the view tag.
 */
package com.obviren.easydraw.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseContentAdapter;
import com.obviren.easydraw.model.MDrawType;
import com.obviren.easydraw.model.MDrawTypeW;
import com.obviren.easydraw.view.DrawFullGridView;
import com.obviren.easydraw.view.ImageTextView;

import java.util.List;

public class DrawTypeAdapter extends BaseContentAdapter<MDrawType> {

    /**
     * May be null; grid clicks are then ignored.
     */
    private DrawTypeClickListener mDrawTypeClickListener;

    public DrawTypeAdapter(Activity context, List<MDrawType> list, DrawTypeClickListener drawTypeClickListener) {
        super(context, list);
        this.mDrawTypeClickListener = drawTypeClickListener;
    }

    @Override
    public View getConvertView(final int position, View v, ViewGroup parent) {
        final MDrawType data = dataList.get(position);
        ViewHolder viewHolder = null;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_list_draw_class, null);
            viewHolder.type = (TextView) v
                    .findViewById(R.id.item_id_draw_class_title);
            viewHolder.types = (DrawFullGridView) v
                    .findViewById(R.id.item_id_draw_class_type);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.types.setIsLine(true);
        viewHolder.type.setText(data.name);
        // A new grid adapter is built on every bind, so a recycled row never shows the previous
        // category's sub-types.
        viewHolder.types.setAdapter(new TypeAdapter(mContext, data.types));
        viewHolder.types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at click time, so a listener set after the row was bound still
                // receives the click.
                if (mDrawTypeClickListener != null) {
                    mDrawTypeClickListener.onDrawTypeClickListener(data.types.get(position));
                }
            }
        });
        return v;
    }

    public static class ViewHolder {
        public TextView type;
        public DrawFullGridView types;
    }

    /**
     * 分类下各子类的网格适配器
     */
    class TypeAdapter extends BaseContentAdapter<MDrawTypeW> {
        public TypeAdapter(Activity context, List<MDrawTypeW> list) {
            super(context, list);
        }

        @Override
        public View getConvertView(int position, View v, ViewGroup parent) {
            MDrawTypeW data = dataList.get(position);
            ViewHolderW viewHolder = null;
            if (v == null) {
                viewHolder = new ViewHolderW();
                v = mInflater.inflate(R.layout.item_grid_type_word, null);
                viewHolder.word = (ImageTextView) v.findViewById(R.id.item_id_type_word);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderW) v.getTag();
            }
            // The name is shown with two spaces in front of it; setTextW takes the context as well
            // as the text.
            viewHolder.word.setTextW(mContext,"  "+data.name);
            return v;
        }
    }

    /**
     * Holder for one grid cell, kept separate from the row-level ViewHolder.
     */
    public static class ViewHolderW {
        public ImageTextView word;
    }

    /**
     * 接口监听 结果返回
     */
    public DrawTypeClickListener getDrawTypeClickListener() {
        return mDrawTypeClickListener;
    }

    /**
     * 接口监听 结果返回
     * @param drawTypeClickListener
     */
    public void setDrawTypeClickListener(DrawTypeClickListener drawTypeClickListener) {
        this.mDrawTypeClickListener = drawTypeClickListener;
    }

    /**
     * 监听器接口
     */
    public interface DrawTypeClickListener{
        /**
         * Receives the sub-type whose grid cell was tapped.
         */
        void onDrawTypeClickListener(MDrawTypeW data);
    }
}
