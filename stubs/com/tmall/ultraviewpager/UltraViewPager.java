// Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), written for this project
// from its callers.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A banner: a ViewPager that can loop without end and turn its pages by itself, with page dots
 * over it.
 */
public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    // A looping pager has this many copies of the pages and starts in the middle of them.
    private static final int LOOP_COPIES = 400;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private UltraViewPagerIndicator indicator;
    private boolean infiniteLoop;
    // Fixed at setAdapter, since the pager's page count must not change under it.
    private boolean looping;
    private float multiScreen = 1f;
    private float ratio;
    private boolean autoMeasureHeight;
    private int autoScrollInterval;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(next, true);
                } else {
                    // End of the pages (or of the loop's copies): back to the first page.
                    viewPager.setCurrentItem(firstItem(), !looping);
                }
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    // Pages always move sideways, the only scroll mode there is.
    public void setScrollMode(ScrollMode scrollMode) {
    }

    /**
     * Creates the page dots; getIndicator() configures them and build() shows them.
     */
    public void initIndicator() {
        indicator = new UltraViewPagerIndicator(this);
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    /**
     * The width of one page as a share of the pager's width (1 = one page fills it).
     */
    public void setMultiScreen(float multiScreen) {
        this.multiScreen = multiScreen;
    }

    /**
     * Width divided by height: the height is the measured width over this ratio.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * Without a ratio, the height is taken from the tallest page instead of the layout.
     */
    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        this.autoMeasureHeight = autoMeasureHeight;
        requestLayout();
    }

    /**
     * Swiping past the last page comes back to the first. Takes effect at the next setAdapter.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * Turns to the next page every intervalInMillis while the banner is on screen and not
     * being touched.
     */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, autoScrollInterval);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        looping = infiniteLoop && adapter.getCount() > 1;
        viewPager.setAdapter(new LoopAdapter());
        viewPager.setCurrentItem(firstItem(), false);
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    int getRealCurrentItem() {
        int count = getRealCount();
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    private int firstItem() {
        return looping ? getRealCount() * (LOOP_COPIES / 2) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (autoMeasureHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScrollInterval > 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoScroll);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoScroll);
                handler.postDelayed(autoScroll, autoScrollInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollInterval > 0) {
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the caller's pages, repeated LOOP_COPIES times when looping.
     */
    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping ? getRealCount() * LOOP_COPIES : getRealCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % getRealCount(), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public float getPageWidth(int position) {
            return multiScreen;
        }
    }
}
