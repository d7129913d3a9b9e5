/*
 * Binds each DrawStepInfo to a numbered step row. The icon goes into a SimpleTagImageView that
 * carries a corner tag, with the title and a one-based step number beside it. Row views are
 * recycled through a ViewHolder stored in the view tag, and icons load through the shared
 * BitmapUtils using the application's display config.
 */
package com.obviren.easydraw.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseContentAdapter;
import com.obviren.easydraw.bmob.DrawStepInfo;
import com.obviren.easydraw.utils.BitmapHelp;
import com.obviren.easydraw.view.SimpleTagImageView;

import java.util.List;

public class DrawStepInfoAdapter extends BaseContentAdapter<DrawStepInfo> {

    public DrawStepInfoAdapter(Activity context, List<DrawStepInfo> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(int position, View v, ViewGroup parent) {
        DrawStepInfo data = dataList.get(position);
        ViewHolder viewHolder = null;
        // Inflated only when no recycled view is offered; the holder is then stored in the tag.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_list_setp_info, null);
            viewHolder.image = (SimpleTagImageView) v
                    .findViewById(R.id.item_id_step_info_icon);
            viewHolder.index = (TextView) v
                    .findViewById(R.id.item_id_step_info_text_num);
            viewHolder.title = (TextView) v
                    .findViewById(R.id.item_id_step_info_text_title);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // A null or empty icon leaves the recycled view's earlier image.
        if (data.getIcon() != null) {
            String url=data.getIcon().getFileUrl(mContext);
            if (!TextUtils.isEmpty(url)) {
                BitmapHelp
                        .getBitmapUtils(mContext.getApplicationContext())
                        .display(viewHolder.image,
                                url,
                                MyApplication.getInstance()
                                        .getBitmapDisplayConfig());
            }
        }
        String title = data.getTitle();
        // An empty title leaves the recycled row's previous text in place.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
        }
        // The stored index is zero-based, so getInde() of 0 shows as 1 and tags the image
        // "Step:1".
        int index=data.getInde() + 1;
        viewHolder.index.setText(index+"");
        viewHolder.image.setTagText("Step:"+index);
        // The tag's text, color, corner distance and orientation are set on every bind, so a
        // recycled image never keeps another step's tag text.
        viewHolder.image.setTagBackgroundColor(mContext.getResources().getColor(R.color.setp_bg_color));
        viewHolder.image.setCornerDistance(32);
        viewHolder.image.setTagOrientation(3);
        return v;
    }

    public static class ViewHolder {
        public TextView index, title;
        public SimpleTagImageView image;
    }

}
