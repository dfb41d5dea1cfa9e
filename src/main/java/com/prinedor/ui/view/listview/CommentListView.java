/*
 * Shows CommentEntity rows through BaseListView with CommentItemHodler cells built from
 * holder_comment_item. It draws white dividers and has a height that grows to fit every row. Taps
 * on rows do nothing.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.CommentItemHodler;
import com.prinedor.util.UIUtils;

import java.util.List;

public class CommentListView extends BaseListView<CommentEntity>{

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the BaseListView constructors, and super.init() keeps the item click listener
     * registered.
     */
    @Override
    protected void init() {
        super.init();
        setDivider(new ColorDrawable(UIUtils.getCoclor(R.color.white)));
    }

    @Override
    protected void handleItemClick(View view, int position, List<CommentEntity> data) {
    }

    @Override
    protected BaseHolder<CommentEntity> getItemViewHolder() {
        View view = View.inflate(getContext(), R.layout.holder_comment_item, null);
        return new CommentItemHodler(view);
    }

    /**
     * AT_MOST with Integer.MAX_VALUE >> 2 lets ListView measure all rows and report their total
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义的重新以测量模式来重新测量一次控件大小。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
