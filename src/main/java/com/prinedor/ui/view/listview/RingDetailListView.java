/*
 * Ring list for the detail page that builds the common ring holder with item type 3 and leaves all
 * play handling to RingListView.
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
 * ringdetail
 */

public class RingDetailListView extends RingListView {

    public RingDetailListView(Context context) {
        super(context);
    }

    public RingDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        // Each call inflates a fresh row layout and passes this list to the holder as its third
        // argument.
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(),this);
        return holder;
    }

    @Override
    protected int getRingItemType() {
        return 3;
    }
}
