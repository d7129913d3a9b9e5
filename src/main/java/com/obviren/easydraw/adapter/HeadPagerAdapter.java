/*
 * Feeds a ViewPager banner of featured drawings and builds one page view per DDrawHot in advance,
 * in updateData, rather than on demand. instantiateItem only attaches the prebuilt view at that
 * position, and destroyItem detaches it, so each page is identified by its own view object. Each
 * page loads its icon, shows a corner tag chosen by the item's state, shows the title and opens
 * DrawStepActivity when tapped.
 */
package com.obviren.easydraw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.bmob.DrawHot;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.ui.DrawStepActivity;
import com.obviren.easydraw.utils.BitmapHelp;
import com.obviren.easydraw.view.SimpleTagImageView;

import java.util.ArrayList;
import java.util.List;

public class HeadPagerAdapter extends PagerAdapter {

    /**
     * Holds only the list given to the constructor; updateData does not replace it.
     */
    private List<DDrawHot> mDatas;
    /**
     * Prebuilt pages in display order; getCount and instantiateItem read only this list.
     */
    private List<View> mPageViews;
    private Context mCtx;

    public HeadPagerAdapter(Context ctx) {
        this(ctx, null);
    }

    public HeadPagerAdapter(Context ctx, List<DDrawHot> datas) {
        this.mCtx = ctx;
        if (datas == null) {
            mDatas = new ArrayList<DDrawHot>();
        } else {
            mDatas = datas;
        }
        mPageViews = new ArrayList<View>();
        // Pages are built at once, so the pager has them as soon as it gets this adapter; an empty
        // list gives zero pages.
        updateData(mDatas);
    }

    public void updateData(List<DDrawHot> datas) {
        // A null list changes nothing and keeps the current pages, while an empty list removes
        // them all.
        if (datas!=null) {
            mPageViews.clear();
            for (final DDrawHot data : datas) {
                // Each page is a new view and is never reused, so tag settings never carry over
                // from one item to another.
                View v = LayoutInflater.from(mCtx).inflate(R.layout.item_pager_draw_hot, null);
                SimpleTagImageView image = (SimpleTagImageView) v.findViewById(R.id.id_item_hot_icon);
                TextView info = (TextView) v.findViewById(R.id.id_item_hot_title);
                // Without an icon URL no image or tag is set up, and the page keeps its layout's
                // default tag state.
                if (!TextUtils.isEmpty(data.getIcon())) {
                    BitmapHelp
                            .getBitmapUtils(mCtx.getApplicationContext())
                            .display(image,
                                    data.getIcon(),
                                    MyApplication.getInstance()
                                            .getBitmapDisplayConfig()
                            );
                    // The state picks the tag: 1 shows none, 2 and 3 show fixed labels, and 4
                    // shows the explain text unless it is empty. Any other value leaves the tag as
                    // inflated.
                    if (data.getState() == 1) {
                        image.setTagEnable(false);
                    } else if (data.getState() == 2) {
                        image.setTagEnable(true);
                        image.setTagText("热门");
                    } else if (data.getState() == 3) {
                        image.setTagEnable(true);
                        image.setTagText("推荐");
                    } else if (data.getState() == 4) {
                        if (TextUtils.isEmpty(data.getExplain())){
                            image.setTagEnable(false);
                        } else {
                            image.setTagEnable(true);
                            image.setTagText(data.getExplain());
                        }
                    }
                }
                info.setText(data.getTitle());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DrawStepActivity.start(mCtx, data.getDraw_info_id(), data.getIcon(), data.getTitle());
                    }
                });
                mPageViews.add(v);
            }
            // Tells the pager to query getItemPosition again, which drops pages that are no longer
            // in the list.
            notifyDataSetChanged();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their own view, the object instantiateItem returns.
        return view == object;
    }

    @Override
    public int getCount() {
        return mPageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages dropped by updateData are no longer in the list, so the pager destroys them.
        return mPageViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mPageViews.get(position);
        container.addView(v);
        return v;
    }

    /**
     * Description:监听点击那个事件
     */
    public interface PageClickListener {
        /**
         * Callback type that carries the tapped DrawHot.
         */
        void onPageClickListener(DrawHot data);
    }
}
