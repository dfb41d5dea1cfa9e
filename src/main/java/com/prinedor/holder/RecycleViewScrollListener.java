/*
 * Scroll listener that calls LoadMoreData when the list settles near its end after a scroll toward
 * later items. onScrolled records the direction of the latest scroll step and onScrollStateChanged
 * checks it once scrolling goes idle.
 */
package com.prinedor.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager (or subclass); any other layout manager throws
        // ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
        int itemCount = manager.getItemCount();
        //判断是否滚动到底部并且是向上滑动
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && lastItemPosition == (itemCount - 2) && isSlidingUpward) {
            LoadMoreData();
        }
    }

    public abstract void LoadMoreData();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //dy大于零向上滑动，小于等于零向下滑动
        super.onScrolled(recyclerView, dx, dy);
        // Only the most recent step counts, so a final small scroll back (dy <= 0) before idle
        // cancels the load.
        isSlidingUpward = (dy > 0);
    }
}
