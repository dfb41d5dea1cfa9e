// Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), written for this project
// from its callers.
package com.tmall.ultraviewpager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One dot per page in a row, the current page's dot in the focus colour or drawable.
 */
class UltraViewPagerIndicator extends View implements IUltraIndicatorBuilder {
    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private int focusColor;
    private int normalColor;
    private int focusResId;
    private int normalResId;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int radius;
    private int indicatorPadding;
    private Drawable focusDrawable;
    private Drawable normalDrawable;

    UltraViewPagerIndicator(UltraViewPager pager) {
        super(pager.getContext());
        this.pager = pager;
    }

    @Override
    public IUltraIndicatorBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    // The dots always lie in a row, the only orientation there is.
    @Override
    public IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation) {
        // Asking for a vertical indicator changes nothing here, unlike UltraViewPager, whose
        // indicator can stack its dots in a column.
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setFocusResId(int focusResId) {
        this.focusResId = focusResId;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setNormalResId(int normalResId) {
        this.normalResId = normalResId;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        return this;
    }

    @Override
    public void build() {
        focusDrawable = focusResId != 0 ? ContextCompat.getDrawable(getContext(), focusResId) : null;
        normalDrawable = normalResId != 0 ? ContextCompat.getDrawable(getContext(), normalResId) : null;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (getParent() == null) {
            pager.addView(this, params);
        } else {
            setLayoutParams(params);
        }
        requestLayout();
        invalidate();
    }

    private int dotWidth() {
        int width = Math.max(focusDrawable != null ? focusDrawable.getIntrinsicWidth() : 2 * radius,
                normalDrawable != null ? normalDrawable.getIntrinsicWidth() : 2 * radius);
        return Math.max(width, 0);
    }

    private int dotHeight() {
        int height = Math.max(focusDrawable != null ? focusDrawable.getIntrinsicHeight() : 2 * radius,
                normalDrawable != null ? normalDrawable.getIntrinsicHeight() : 2 * radius);
        return Math.max(height, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pager.getRealCount();
        int width = count == 0 ? 0 : count * dotWidth() + (count - 1) * indicatorPadding;
        setMeasuredDimension(width, count == 0 ? 0 : dotHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        int current = pager.getRealCurrentItem();
        int dotWidth = dotWidth();
        int dotHeight = dotHeight();
        for (int i = 0; i < count; i++) {
            int left = i * (dotWidth + indicatorPadding);
            boolean focused = i == current;
            Drawable drawable = focused ? focusDrawable : normalDrawable;
            if (drawable != null) {
                drawable.setBounds(left, 0, left + dotWidth, dotHeight);
                drawable.draw(canvas);
            } else {
                paint.setColor(focused ? focusColor : normalColor);
                canvas.drawCircle(left + dotWidth / 2f, dotHeight / 2f, radius, paint);
            }
        }
    }
}
