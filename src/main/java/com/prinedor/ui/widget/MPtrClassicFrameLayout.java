/*
 * Tracks whether a child asked the frame not to intercept touches. While that flag is set,
 * dispatchTouchEvent takes the dispatchTouchEventSupper path instead of this class's parent
 * dispatch. The flag is cleared on down, up and cancel, so each gesture starts in normal pull
 * handling. setContentView swaps the pulled child for frames built in code.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局。子控件(如横向滑动的banner)请求不拦截时，触摸事件直接交给子控件，
 * 横向滑动不会触发下拉。
 */
public class MPtrClassicFrameLayout extends PtrClassicFrameLayout {
    /**
     * Set only through requestDisallowInterceptTouchEvent and cleared at gesture boundaries in
     * dispatchTouchEvent.
     */
    private boolean disallowInterceptTouchEvent = false;

    public MPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        // Still forwarded to super, so the standard ViewGroup interception flag and the parents
        // above are updated as well.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // 一次触摸结束或新触摸开始时恢复，抬起事件仍交给下拉刷新处理
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            disallowInterceptTouchEvent = false;
        }
        if (disallowInterceptTouchEvent) {
            // Sends the event on without the parent class's dispatch, so a drag the child has
            // claimed does not start a pull.
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Sets the pulled content of a frame built in code (a frame inflated from XML takes its content
     * child itself).
     */
    public void setContentView(View content) {
        // The previous content is removed first, so two content children never sit in the frame at
        // once.
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content);
    }
}
