/*
 * Ring list for a topic's detail page that builds the common ring holder with item type 9; tapping
 * and play syncing come from RingListView.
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
 * 专题详情
 *
 */
public class SubjectRingListView extends RingListView {

    public SubjectRingListView(Context context) {
        super(context);
    }

    public SubjectRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(),this);
        return holder;
    }

    @Override
    protected int getRingItemType() {
        // Returned on every call, so every holder and every tap check sees type 9.
        return 9;
    }
}
