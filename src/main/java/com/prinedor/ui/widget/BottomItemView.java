/*
 * Builds a vertical, centered bottom-navigation item in code. The constructor reads src and text
 * from XML, then adds a 24dp square icon and an 11sp label 2dp below it. The label's color comes
 * from a ColorStateList: COLOR_SELECTED while the item is selected, COLOR_NORMAL otherwise.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主页底部导航按钮：上图标、下文字。图标和文字取自布局的android:src和android:text，
 * 选中状态(setSelected)传给图标(selector)和文字颜色。
 */
public class BottomItemView extends LinearLayout {
    // 按属性id升序
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private static final int COLOR_SELECTED = 0xFFFD4D44;
    private static final int COLOR_NORMAL = 0xFF666666;

    public BottomItemView(Context context) {
        this(context, null);
    }

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        ImageView iv_icon = new ImageView(context);
        iv_icon.setImageDrawable(a.getDrawable(0));
        TextView tv_title = new TextView(context);
        tv_title.setText(a.getText(1));
        // Recycled once both values are read. The drawable and text already handed to the child
        // views stay in use.
        a.recycle();

        int iconSize = dp(24);
        addView(iv_icon, new LayoutParams(iconSize, iconSize));

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The selected state set must come first, because ColorStateList takes the first set that
        // matches. The empty set matches every state, so placing it first would keep the label
        // COLOR_NORMAL always.
        tv_title.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(2);
        addView(tv_title, params);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel. 24dp at density 1.5 is 36.0 + 0.5, giving 36; 2dp at
        // density 1.75 is 3.5 + 0.5, giving 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
