/*
 * Ring list for search results using item type 0, the same type as the weekly recommendation list,
 * with all play handling inherited from RingListView.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

/**
 * 搜索结果
 */

public class SearchResultListView extends RingListView {

    public SearchResultListView(Context context) {
        super(context);
    }

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        // Each call inflates a fresh row layout and a holder of type 0 bound to this list.
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(),this);
        return holder;
    }

    @Override
    protected int getRingItemType() {
        return 0;
    }
}
