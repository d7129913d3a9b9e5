/*
 * Binds each DrawInfo in the list to a row that shows its icon and title. A recycled row reuses
 * its child views through a ViewHolder kept in the view tag. Icons load through the shared
 * BitmapUtils with the application's display config, and tapping a row opens DrawStepActivity for
 * that drawing.
 */
package com.obviren.easydraw.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseContentAdapter;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.ui.DrawStepActivity;
import com.obviren.easydraw.utils.BitmapHelp;

import java.util.List;

public class DrawInfoAdapter extends BaseContentAdapter<DrawInfo> {

    public DrawInfoAdapter(Activity context, List<DrawInfo> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(int position, View v, ViewGroup parent) {
        final DrawInfo data = dataList.get(position);
        ViewHolder viewHolder = null;
        // This is the first use of the row, so it is inflated once and its child views are cached
        // in the tag; later binds of the recycled view skip findViewById.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_list_draw_info, null);
            viewHolder.image = (ImageView) v
                    .findViewById(R.id.id_item_draw_info_image);
            viewHolder.title = (TextView) v
                    .findViewById(R.id.id_item_draw_info_text);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Cleared first, so a recycled view without an icon URL does not keep the previous row's
        // picture.
        viewHolder.image.setImageDrawable(null);
        if (data.getIcon() != null) {
            // getFileUrl needs a context. An empty URL skips loading, which leaves the image
            // cleared.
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
        final String title = data.getTitle();
        // An empty title leaves whatever text the reused row showed last.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
        }

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon URL is read again when the row is tapped, and an empty string is passed
                // if the drawing has no icon; the title is the one captured when the row was
                // bound.
                DrawStepActivity.start(mContext, data.getObjectId(), data.getIcon()!=null?data.getIcon().getFileUrl(mContext):"", title);
            }
        });
        return v;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView title;
    }

}
