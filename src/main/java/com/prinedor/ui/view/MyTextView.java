/*
 * The constructor creates the inner TextView, copies the three XML attributes onto it, and only
 * then adds it centered at wrap_content size. The frame itself keeps whatever size its own layout
 * params give it.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包着一个居中TextView的布局；布局里的android:textSize、textColor、text交给这个TextView，
 * 内容通过getTextView()设置。
 */
public class MyTextView extends FrameLayout {
    // 按属性id升序
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private TextView textView;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        // Indexes 0, 1 and 2 below follow the order of ATTRS. With the one-argument constructor
        // attrs is null, so every lookup falls back to its default.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int textSize = a.getDimensionPixelSize(0, 0);
        // A missing size reads as 0 and keeps the TextView's default size. The value is already in
        // pixels, for example 14sp at scaled density 2 gives 28, so it is applied as
        // COMPLEX_UNIT_PX.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ColorStateList textColor = a.getColorStateList(1);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // A missing text attribute gives null, which leaves the TextView empty.
        textView.setText(a.getText(2));
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTextView() {
        return textView;
    }
}
