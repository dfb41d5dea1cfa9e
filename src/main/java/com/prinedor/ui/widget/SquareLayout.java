/*
 * RelativeLayout that measures itself as a square whose side equals the width given by its parent,
 * ignoring the parent's height constraint.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so an
     * unconstrained width gives a 0-by-0 square.
     */
    @Override
    protected void onMeasure(int origWidth, int origHeight) {
        //父指定的宽高
        int width = getDefaultSize(0, origWidth);
        int height = getDefaultSize(0, origHeight);

        setMeasuredDimension(width,height);

        //square
        int newMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth(), MeasureSpec.EXACTLY);

        // Both dimensions get the same EXACTLY spec, so children are measured inside a square; a
        // width of 300 yields 300 by 300.
        super.onMeasure(newMeasureSpec, newMeasureSpec);
    }
}
