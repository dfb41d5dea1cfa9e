/*
 * Adds scaling and fake-bold text to a color-transition indicator title: while its page is entered
 * the title grows toward full size and turns bold, and while it is left it shrinks back and loses
 * the bold, on top of the parent's color blending.
 */
package com.prinedor.ui.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * 最小缩放值
     */
    private float mMinScale = 0.88F;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 实现颜色渐变和缩放
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scales linearly from mMinScale at enterPercent 0 to 1 at enterPercent 1; with 0.88 and
        // 0.5 the scale is 0.88 + 0.12 * 0.5 = 0.94.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        // Bold is set at any enter progress, not only when the transition completes.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现颜色渐变和缩放
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, going from 1 at leavePercent 0 down to mMinScale at 1; with 0.88 and
        // 0.5 it gives -0.12 * 0.5 + 1 = 0.94.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
        getPaint().setFakeBoldText(false);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * No range check is made; the new value applies from the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
