/*
 * On every draw, clips the canvas to a rounded rectangle the size of the view before the image
 * draws. The radius is 6dp converted to pixels.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose picture is clipped to rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 6;
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted on each draw, so at density 3 the radius is 18 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The reused path is reset first so rectangles from an earlier size do not pile up in it.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
