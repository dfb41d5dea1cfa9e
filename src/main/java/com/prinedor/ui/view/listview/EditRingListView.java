/*
 * Configures RingListView with ring item type 0 and NativeRingItemHolder cells inflated from
 * holder_item_diy. Each holder receives the fixed value 1 and the Context rather than
 * getRingItemType.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.NativeRingItemHolder;

/**
 * 本地编辑的ListView
 */
public class EditRingListView extends RingListView {

    public EditRingListView(Context context) {
        super(context);
    }

    public EditRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        return 0;
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_item_diy, null);
        return new NativeRingItemHolder(view,1,getContext());
    }
}
