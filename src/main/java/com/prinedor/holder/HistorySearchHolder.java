/*
 * Shows the search history as a two-column grid of tags with a delete-all control. A tap on a tag
 * passes its text to the tag listener. A tap on delete calls the history listener with -1 and
 * null.
 */
package com.prinedor.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.SearchTagAdapter;
import com.prinedor.ui.view.listview.HistorySearchListView;

import java.util.List;

public class HistorySearchHolder extends BaseHolder<List<String>> {

    private TextView tv_delete_history;

    private RecyclerView lv_history_list;
    private HotSearchHolder.OnTagClickListener mOnTagClickListener;
    private HistorySearchListView.OnHistoryOperateListener mOnHistoryOperateListener;

    /**
     * The listeners are assigned after super returns, so they are still null while initViews runs;
     * the click handlers read them only when a click happens.
     */
    public HistorySearchHolder(View view, HistorySearchListView.OnHistoryOperateListener onHistoryOperateListener, HotSearchHolder.OnTagClickListener onTagClickListener) {
        super(view);
        mOnHistoryOperateListener = onHistoryOperateListener;
        mOnTagClickListener = onTagClickListener;
    }

    @Override
    protected void initViews() {
        tv_delete_history = findViewById(R.id.tv_delete_history);
        lv_history_list = findViewById(R.id.lv_history_list);
        lv_history_list.setLayoutManager(new GridLayoutManager(getContext(),2));
        tv_delete_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes -1 and null in place of a position and an entry, because this
                        // control belongs to the whole list rather than one row.
                        mOnHistoryOperateListener.onDeleteClicked(-1, null);
                    }
                }
        );
    }

    @Override
    protected void refreshView() {
        // A new adapter is built and attached on every refresh, so its click positions always
        // index the list that was just bound.
        SearchTagAdapter adapter = new SearchTagAdapter(getContext(),data, 2);
        lv_history_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter built over this same data list.
                mOnTagClickListener.onTagClicked(data.get(position));
            }
        });
    }
}
