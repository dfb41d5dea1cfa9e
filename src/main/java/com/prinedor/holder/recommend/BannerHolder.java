/*
 * Shows an auto-scrolling, infinitely looping image carousel of banner entries with a page
 * indicator along its bottom centre. initViews sets up the pager once and keeps its indicator
 * builder in a field. refreshView collects each entry's picture path, wraps the paths in the inner
 * adapter, then styles and builds the indicator. The adapter inflates one page per position and
 * loads its image through Glide. A tap reads the entry at the same position in the holder's data,
 * so the path list and the data list must keep the same order. Links containing http open through
 * a VIEW intent; anything else opens the detail screen.
 */
package com.prinedor.holder.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 推荐页banner
 */

public class BannerHolder extends BaseHolder<List<BannerEntity>> {

    private UltraViewPager banner;
    /**
     * Builder created by banner.initIndicator() in initViews; refreshView configures it and builds
     * it on every bind.
     */
    IUltraIndicatorBuilder indicator;

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        banner = (UltraViewPager) findViewById(R.id.banner);
        banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The indicator must exist before getIndicator below, or there is no builder to keep.
        banner.initIndicator();
        banner.setMultiScreen(1f);
        banner.setRatio(2.65f);
        banner.setAutoMeasureHeight(true);
        indicator = banner.getIndicator();
        indicator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        banner.setInfiniteLoop(true);
        // With infinite loop on, the pager keeps advancing a page every 2000 ms past the last
        // entry back to the first.
        banner.setAutoScroll(2000);
    }

    @Override
    protected void refreshView() {
        // Holds one picture path per entry in data order, so adapter position i matches
        // data.get(i) when a page is tapped.
        ArrayList images = new ArrayList();
        for (BannerEntity entity : data) {
            images.add(entity.getPicpath());
        }
        UltraPagerAdapter adapter = new UltraPagerAdapter(getContext(), images);
        // A new adapter is set on every refresh, so pages from a previous data list are rebuilt
        // rather than reused.
        banner.setAdapter(adapter);

        indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        indicator.setFocusColor(Color.WHITE);
        indicator.setNormalColor(Color.WHITE);
        // The drawables mark the current page (focus) versus the others (normal); the white
        // colours are set alongside them.
        indicator.setFocusResId(R.drawable.icon_switch_red)
                .setNormalResId(R.drawable.icon_switch_white);
        indicator.setMargin(0, 0, 0, UIUtils.dip2px(8.0f));
        // Converts 2 dp to pixels for the dot radius; at a display density of 3.0 this gives (int)
        // 6.0 = 6 px.
        indicator.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
                getContext().getResources().getDisplayMetrics()));
        indicator.setIndicatorPadding(UIUtils.dip2px(3.0f));
        // build() applies the settings made above, so every setter has to run before this call.
        indicator.build();

        start();
    }

    public void stop() {
    }

    public void start() {
    }

    /**
     * 判断字符串中是否含有http字符串
     */
    public Boolean checkUrl(String str) {
        if (str.indexOf("http") != -1) {
            return true;
        }
        return false;
    }

    /**
     * @Description UltraPagerAdapter
     */
    public class UltraPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> images;

        public UltraPagerAdapter(Context context, ArrayList<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, so the page only joins the pager through
            // container.addView below.
            RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.banner_layout, null);
            final ImageView iv = (ImageView) layout.findViewById(R.id.iv_banner);
            RequestOptions options = new RequestOptions();
            // RESOURCE caches the transformed image on disk, so the 8-radius rounded version is
            // reused on later loads; the placeholder shows until the load finishes.
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(context, 8))
                    .placeholder(R.drawable.pic_750_300);
            Glide.with(context).load(images.get(position)).apply(options).into(iv);
            container.addView(layout);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read when the tap happens, from whatever list data holds at that
                    // moment, not from the list this adapter was built with.
                    String url = data.get(position).getUrl();
                    // An empty URL, or one without "http", falls through to the detail screen
                    // instead of a browser.
                    if (!TextUtils.isEmpty(url) && checkUrl(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        getContext().startActivity(intent);
                    } else {
                        //跳到详情页
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        // The same URL field is passed as the "lid" extra, so a non-http value
                        // acts as an id for the detail screen.
                        intent.putExtra("lid", data.get(position).getUrl());
                        intent.putExtra("editer", data.get(position).getEditer());
                        getContext().startActivity(intent);
                        //填充操作日志
                        LogReportManager.getInstance().reportLog("click_recommend_banner", "铃声库-推荐页", data.get(position).getName());
                    }
                }
            });
            // The inflated layout is the key object for this page; isViewFromObject and
            // destroyItem depend on it being the view itself.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RelativeLayout layout = (RelativeLayout) object;
            // Removes the exact layout added in instantiateItem, matched by identity.
            container.removeView(layout);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
