/*
 * Draws a small filled, anti-aliased rounded bar in one fixed color. The rectangle is fixed at 8
 * by 4 pixels in the top-left corner whatever the view's size. Corner radii of 4 on a 4-pixel
 * height round both ends fully.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorImageView extends View {

	private RectF mLineRect;
	private Paint mPaint;
	public IndicatorImageView(Context context) {
		super(context);
		mLineRect = new RectF();
		init(context);
	}
	public IndicatorImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mLineRect = new RectF();
		init(context);
	}

	private void init(Context ct) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#FD4D44"));
		mLineRect.top = 0;
		mLineRect.bottom = 4;
		mLineRect.left = 0;
		mLineRect.right = 8;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRoundRect(mLineRect, 4f, 4f, mPaint);
	}
}
