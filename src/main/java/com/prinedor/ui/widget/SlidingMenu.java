/*
 * Horizontal scroll view that lays out a full-screen content pane followed by a menu pane 30% of
 * the screen wide, and on finger release snaps either to show the whole menu or to hide it. Both
 * widths come from the screen width read once in the constructor and are written into the
 * children's layout params on the first measure pass.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prinedor.util.ScreenUtil;

/**
 * 侧滑菜单
 */

public class SlidingMenu extends HorizontalScrollView {

    // 菜单所占的比例
    private static final float radio = 0.3f;

    private int mScreenWidth;

    private int mMenuWidth;

    private boolean once = true;

    /**
     * Sizes are computed once here; for example, a 1080-pixel-wide screen gives a menu width of
     * (int) 324.0 = 324.
     */
    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1.获取屏幕宽度
        mScreenWidth = ScreenUtil.getScreenWidth(context);

        // 屏幕宽 * 比例为菜单宽
        mMenuWidth = (int) (mScreenWidth * radio);

        // 消除阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The single child must be a LinearLayout with the content at index 0 and the menu at
        // index 1; the flag limits the width assignment to the first measure, which happens before
        // super measures with the new widths.
        if (once) {
            // 内容容器
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            // 内容宽为屏幕宽
            wrapper.getChildAt(0).getLayoutParams().width = mScreenWidth;
            // 菜单宽
            wrapper.getChildAt(1).getLayoutParams().width = mMenuWidth;
            once = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // Up时
            case MotionEvent.ACTION_UP:
                // 隐藏在左边的宽度（SV内容滚动过去的不显示的宽度）
                int scrollX = getScrollX();
                // scrollX is how far the content has moved left to reveal the menu; with a
                // 324-pixel menu, releasing past 162 snaps to 324 (menu fully shown), otherwise
                // back to 0 (menu hidden).
                if (Math.abs(scrollX) > mMenuWidth / 2) {
                    this.smoothScrollTo(mMenuWidth, 0);
                } else {
                    this.smoothScrollTo(0, 0);
                }
                // Returning true without calling super keeps the scroll view's own release
                // handling, such as a fling, from moving the view after the snap starts.
                return true;
        }
        // Down and move events go to the normal scroll handling, so the user can drag freely.
        return super.onTouchEvent(ev);
    }
}
