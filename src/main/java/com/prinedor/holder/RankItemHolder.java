/*
 * Renders one ranking card from a PartEntity: its picture and framed title, plus up to three
 * numbered ring lines. The line views are children of ll_top after index 0; refreshView hides them
 * all first, then shows one per ring that fits, so a recycled holder never keeps lines from an
 * earlier card.
 */
package com.prinedor.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.util.ImageLoader;

import java.util.List;

public class RankItemHolder extends BaseHolder<PartEntity> {
    private ImageView iv_top_image;
    private TextView tv_top_name, tv_ring_first, tv_ring_second, tv_ring_third;
    private LinearLayout ll_top;

    public RankItemHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        iv_top_image = (ImageView) findViewById(R.id.iv_top_image);
        tv_top_name = (TextView) findViewById(R.id.tv_top_name);
        tv_ring_first = (TextView) findViewById(R.id.tv_ring_first);
        tv_ring_second = (TextView) findViewById(R.id.tv_ring_second);
        tv_ring_third = (TextView) findViewById(R.id.tv_ring_third);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
    }

    @Override
    protected void refreshView() {
        // The image loader also receives ll_top, which it can use along with the image view.
        ImageLoader.getInstance().loadRankListImage(data.getPicpath(), iv_top_image, ll_top);
        tv_top_name.setText("= "+data.getName()+" =");
        //  初始化
        for (int i = 0; i < 3; i++) {
            // Assumes ll_top has at least four children, child 0 being something other than a ring
            // line; fewer would make getChildAt return null here.
            ll_top.getChildAt(i + 1).setVisibility(View.GONE);
        }
        List<RingEntity> entityList = data.getRingEntities();
        if (entityList != null) {
            // Ring i goes to child i+1 only while one exists; with four children and five rings,
            // rings 0 to 2 fill "1.", "2.", "3." and the rest are dropped.
            for (int i = 0; i < entityList.size(); i++) {
                if (i + 1 < ll_top.getChildCount()) {
                    RingEntity entity = entityList.get(i);
                    //  组装铃音信息
                    ((TextView) ll_top.getChildAt(i + 1)).setText((i + 1) + "." + entity.getName() + " - " +
                            (TextUtils.isEmpty(entity.getSonger()) ? "" : entity.getSonger()));
                    ll_top.getChildAt(i + 1).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void getRingList(String id, int pagenumber, int pagesize, boolean isLoadMore) {
    }
}
