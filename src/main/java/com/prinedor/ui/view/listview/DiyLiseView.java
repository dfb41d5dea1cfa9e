/*
 * Configures RingListView with ring item type 5 and a height that grows to fit all rows. It
 * supplies no item holder, since getItemView returns null.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;

public class DiyLiseView extends RingListView {

    public DiyLiseView(Context context) {
        super(context);
    }

    public DiyLiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AT_MOST with Integer.MAX_VALUE >> 2 makes the list measure every row and take their total
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义的重新以测量模式来重新测量一次控件大小。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        return null;
    }

    @Override
    protected int getRingItemType() {
        return 5;
    }
}
