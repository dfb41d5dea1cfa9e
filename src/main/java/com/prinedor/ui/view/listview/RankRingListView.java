/*
 * Ring list whose row type depends on the ranking name given to setName: names ending in either of
 * the two suffixes checked below use type 8, all others type 7.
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
 * 排行铃音列表，闹铃和短信排行使用单独的条目类型
 *
 */
public class RankRingListView extends RingListView {
    public String name;

    public RankRingListView(Context context) {
        super(context);
    }

    public RankRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        // name must be set before the first holder is built or a row is tapped, since endsWith is
        // called on it directly.
        if (name.endsWith("闹铃") || name.endsWith("短信")) {
            return 8;
        } else {
            return 7;
        }
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(), this);
        return holder;
    }

    public void setName(String name) {
        this.name = name;
    }
}
