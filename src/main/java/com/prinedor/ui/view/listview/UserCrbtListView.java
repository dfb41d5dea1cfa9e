/*
 * Lists the user's own rings with item type 1, which makes RingListView ignore row taps, and
 * measures itself to fit all rows.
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
 * 用户的彩铃
 */
public class UserCrbtListView extends RingListView {

    public UserCrbtListView(Context context) {
        super(context);
    }

    public UserCrbtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry lets the list take the summed
        // height of all rows instead of scrolling.
        int mh = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mh);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(),this);
        return holder;
    }


    protected int getRingItemType() {
        return 1;
    }
}
