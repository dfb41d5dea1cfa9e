/*
 * Shows saved search strings as a list and passes both row taps and per-row delete taps to one
 * OnHistoryOperateListener set from outside. Row taps arrive through the base class's
 * handleItemClick, delete taps through a callback built into each holder, and both are dropped
 * while no listener is set. Its height is measured to fit every row.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.HistorySearchItemHolder;

import java.util.List;

public class HistorySearchListView extends BaseListView<String> {
    private OnHistoryOperateListener mOnHistoryOperateListener;

    public HistorySearchListView(Context context) {
        super(context);
    }

    public HistorySearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // Rows sit flush against each other with no divider line.
        this.setDividerHeight(0);
    }

    @Override
    protected void handleItemClick(View v, int position, List<String> arrayList) {
        if(mOnHistoryOperateListener != null){
            mOnHistoryOperateListener.onItemClicked(position,arrayList);
        }
    }

    public void setOnHistoryOperateListener(OnHistoryOperateListener listener){
        this.mOnHistoryOperateListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that still fits beside the two mode bits of a
        // MeasureSpec, and with AT_MOST the list measures all its rows and takes their total
        // height instead of scrolling on its own inside a scrolling parent.
        int mh = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mh);
    }

    @Override
    protected BaseHolder<String> getItemViewHolder() {
        View view = View.inflate(getContext(), R.layout.holder_history_search_item,null);
        // Each holder gets its own delete callback, which reads the listener field at tap time, so
        // a listener set after rows are built still receives deletes.
        HistorySearchItemHolder itemHolder = new HistorySearchItemHolder(view,new HistorySearchItemHolder.OnDeleteViewClickListener() {
            @Override
            public void onDeleteClicked(int position, String entity) {
                if(HistorySearchListView.this.mOnHistoryOperateListener!= null){
                    HistorySearchListView.this.mOnHistoryOperateListener.onDeleteClicked(position,entity);
                }
            }
        });
        return itemHolder;
    }


    public interface OnHistoryOperateListener{
        void onItemClicked(int position, List<String> data);
        void onDeleteClicked(int position, String data);
    }
}
