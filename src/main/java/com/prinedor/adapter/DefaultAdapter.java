/*
 * Generic ListView adapter that adds one load-more row after the data items, so it reports one
 * more row than the data holds. Item rows are bound through a BaseHolder from the subclass's
 * createHolder, and the last row through a LoadMoreHolder given the load-more listener and a 1 or
 * 2 flag taken from isLoadAllData. Holders are kept as view tags, which lets getView reuse them
 * for recycled views and lets the refresh and restore helpers reach a row's holder from its view.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinedor.R;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;

import java.util.List;

/**
 * 这是一个adapter基类
 */

public abstract class DefaultAdapter<T> extends BaseAdapter {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int MORE_VIEW_TYPE = 1;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    private List<T> data;
    private Context context;
    private boolean isLoadAllData = false;  //是否已经全部加载完毕
    public DefaultAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra one is the load-more row; with empty data the list shows only that row.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position < data.size()) {
            return data.get(position);
        }
        // For the load-more row the position itself is returned as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void updateData(List<T> data) {
        // Swaps in the new list reference rather than copying it, then redraws.
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        if (position < data.size()) {
            return ITEM_VIEW_TYPE;
        } else {
            return MORE_VIEW_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this gives two, matching ITEM_VIEW_TYPE 0 and
        // MORE_VIEW_TYPE 1; getItemViewType must return values below this count.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        // A holder is created only when no recycled view comes in; a recycled view arrives with
        // the same type, so its tag is the matching holder kind.
        if (convertView == null) {
            if (getItemViewType(position) == ITEM_VIEW_TYPE) {
                holder = createHolder();
            } else if (getItemViewType(position) == MORE_VIEW_TYPE) {
                holder = createLoadMoreHolder();
            }
            convertView = holder.getContentView();
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }

        // Item rows get their element and position; the load-more row gets 1 while more data may
        // follow and 2 once setIsLoadAllData(true) was called.
        if (getItemViewType(position) == ITEM_VIEW_TYPE) {//展示基本条目
            holder.setData(data.get(position), position);
        } else if (getItemViewType(position) == MORE_VIEW_TYPE) {//刷新加载更多View
            ((LoadMoreHolder) holder).setData(hasMoreData());
        }

        return holder.getContentView();
    }

    /**
     * 刷新播放状态
     */
    public void refreshPlayState(View convertView) {
        // Expects a view made by getView, whose tag is a BaseHolder; a null view is ignored.
        if (convertView != null) {
            ((BaseHolder) convertView.getTag()).refreshPlayState();
        }
    }

    /**
     * 恢复播放状态
     */
    public void restorePlayState(View convertView, boolean playState) {
        if (convertView != null) {
            ((BaseHolder) convertView.getTag()).restorePlayState(playState);
        }
    }
    /**
     * 刷新界面
     */
    public void refreshData(View convertView) {
        if (convertView != null) {
            ((BaseHolder) convertView.getTag()).refreshData();
        }
    }
    public void setIsLoadAllData(boolean isLoadAllData) {
        this.isLoadAllData = isLoadAllData;
    }
    /**
     * 创建具体ViewHolder,让之类实现
     */
    protected abstract BaseHolder<T> createHolder();

    /**
     * 设置加载更多监听
     */
    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 此方法用于返回，当前页面是否有下一页
     *
     * @return 1 还有更多数据，2 已经全部加载完毕
     */
    private int hasMoreData() {
        return isLoadAllData ? 2:1;
    }

    /**
     * 创建LoaderMoreHolder对象
     */
    protected LoadMoreHolder createLoadMoreHolder() {
        // The holder keeps the listener it receives here; a listener set later through
        // setLoadMoreListener doesn't reach holders already created.
        View view = View.inflate(context, R.layout.default_loadmore_view, null);
        return new LoadMoreHolder(view, loadMoreListener);
    }
}
