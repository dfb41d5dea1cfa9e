/*
 * Configures RingListView with ring item type 6 and RingItemHolder cells inflated from
 * holder_ring_item_view. getItemView passes that same type and this view to each new holder, so
 * the two stay in step.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

public class CutListView  extends RingListView{

    public CutListView(Context context) {
        super(context);
    }

    public CutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        return 6;
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(view, getRingItemType(), this);
    }


}
