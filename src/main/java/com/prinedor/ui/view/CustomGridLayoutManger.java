/*
 * Layout manager that behaves as a GridLayoutManager except that any Exception thrown while laying
 * out children is caught and discarded rather than passed on to the RecyclerView.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomGridLayoutManger extends GridLayoutManager {
    /**
     * Each constructor only forwards its arguments to the matching GridLayoutManager constructor.
     */
    public CustomGridLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManger(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The empty catch ends that layout pass silently; Errors are not caught.
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){

        }

    }
}
