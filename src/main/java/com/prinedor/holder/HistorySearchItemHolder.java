/*
 * One search-history row. It shows the stored text and reports taps on its delete icon, with the
 * row's position and text, to an optional listener.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;

/**
 * @描述：历史搜索条目
 */

public class HistorySearchItemHolder extends BaseHolder<String> {

    private TextView tv_history_text;
    private TextView tv_update_ring;
    private ImageView iv_delete_history;
    private OnDeleteViewClickListener mOnDeleteViewClickListener;

    public HistorySearchItemHolder(View view, OnDeleteViewClickListener onDeleteViewClickListener) {
        super(view);
        // Assigned after initViews has run, so the click handler reads the field and checks it for
        // null at click time.
        mOnDeleteViewClickListener = onDeleteViewClickListener;
    }

    @Override
    protected void initViews() {
        iv_delete_history = findViewById(R.id.iv_delete_history);
        tv_history_text = findViewById(R.id.tv_history_text);
        tv_update_ring = findViewById(R.id.tv_update_ring);

        iv_delete_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnDeleteViewClickListener != null) {
                            // position and data are the values setData last stored, so they match
                            // the row currently bound.
                            mOnDeleteViewClickListener.onDeleteClicked(position, data);
                        }
                    }
                }
        );
    }

    @Override
    protected void refreshView() {
        // Concatenating with an empty string shows the value's string form.
        tv_history_text.setText(""+data);
    }


    /**
     * Receives the position and text of the row whose delete icon was tapped.
     */
    public interface OnDeleteViewClickListener {
        /**
         * 历史记录点击删除
         */
        public void onDeleteClicked(int position, String data);
    }

}
