/*
 * Text view that reports itself as always focused, so TextView's marquee scrolling, which runs for
 * focused views, keeps going without real focus.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 这是一个模拟的单向滚动的textview
 */
public class MarqueenTextView extends AppCompatTextView {
	public MarqueenTextView(Context context) {
		super(context);
	}

	public MarqueenTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Returning true regardless of actual focus state keeps the marquee running.
	 */
	@Override
    public boolean isFocused() {
        return true;
    }
}
