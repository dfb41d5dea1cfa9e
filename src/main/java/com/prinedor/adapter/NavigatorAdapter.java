/*
 * Supplies MagicIndicator's CommonNavigator with one scaling title per PartEntity and a rounded
 * line indicator under the selected title. Tapping a title moves the shared ViewPager to that
 * position, so the entity list and the pager's pages must have the same order and count.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.widget.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NavigatorAdapter extends CommonNavigatorAdapter {
    public String[] title = new String[]{"最新", "最热", "抖音", "影视", "网红", "欧美", "日韩", "闹钟", "短信"};
    public List<PartEntity> list;
    private ViewPager mViewPager;

    public NavigatorAdapter(List<PartEntity> list, ViewPager mViewPager) {
        this.list = list;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // ScaleTransitionPagerTitleView is assigned as a SimplePagerTitleView, so the normal and
        // selected colors and the text below apply to it.
        final SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        // The entity's title is preferred; an empty or null title falls back to its name.
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            simplePagerTitleView.setText(list.get(position).getTitle());
        }else {
            simplePagerTitleView.setText(list.get(position).getName());
        }
        simplePagerTitleView.setTextSize(18);
        // The click captures position, so each title always selects its own page.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //位置改变
                mViewPager.setCurrentItem(position);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        // dip2px converts dp to pixels for the current density, so the line is 3 dp tall and 23 dp
        // wide with 1 dp corners on any screen.
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 23));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1));
        // The line's start and end edges follow different interpolators while the pager scrolls,
        // one accelerating and one decelerating.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator());
        indicator.setColors(Color.parseColor("#FD4D44"));
        return indicator;
    }
}
