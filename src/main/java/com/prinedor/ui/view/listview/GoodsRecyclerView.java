/*
 * Specializes BaseRecyclerView for GoodsEntity, supplying holder_goods_item as the row layout and
 * a GoodsItemHolder for each bind. BaseRecyclerView casts each holder to GoodsItemHolder and each
 * selected item to GoodsEntity, and these choices satisfy both casts.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prinedor.R;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.holder.GoodsItemHolder;
import com.prinedor.holder.RecyclerViewBaseHolder;

public class GoodsRecyclerView extends BaseRecyclerView<GoodsEntity>{


    public GoodsRecyclerView(Context context) {
        super(context);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a GoodsItemHolder on the adapter's row view.
     */
    @Override
    protected RecyclerViewBaseHolder<GoodsEntity> createHolder(BaseViewHolder holder) {
        return new GoodsItemHolder(holder.getConvertView(),getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_goods_item;
    }


}
