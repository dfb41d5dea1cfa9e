/*
 * Base for ListViews that bind a List<T> through DefaultAdapter, with each row's holder supplied
 * by the subclass via getItemViewHolder. setData creates the adapter and the load-more listener on
 * its first call and only updates the adapter on later calls. The data field is passed to
 * handleItemClick on taps, after header rows are subtracted from the position. Helper methods map
 * a data position to its on-screen child view to refresh it or to restore its play state.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinedor.adapter.DefaultAdapter;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.List;

public abstract class BaseListView<T> extends ListView implements AdapterView.OnItemClickListener {

    public final static int DEFAULT_ITEM_LENGTH=20;
    public final static int DEFAULT_ITEM_LENGTH_SUBJECT=10;
    public final static int ALL_ITEM=-1;

    private LoadMoreHolder.OnLoadMoreListener loadMoreDataListener;

    protected DefaultAdapter<T> adapter;
    //当前ListView包含的数据
    protected List<T> data;

    public BaseListView(Context context) {
        super(context);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so an override runs before the subclass's own field
     * initializers and must call super.init() to keep item clicks working.
     */
    protected void init(){
        setOnItemClickListener(this);
    }

    /**
     * data must be non-null because its size is logged. The load-more listener is attached only
     * when the adapter is created, so setOnLoadMoreDataListener must be called before the first
     * setData.
     */
    public void setData(List<T> data){
        this.data=data;
        LogUtil.e("===setData==="+data.size());

        if(adapter==null){
            adapter=createAdapter(data);
            LogUtil.e("loadMoreDataListener="+loadMoreDataListener);
            if(loadMoreDataListener==null){
                // Used when no listener was set; it hands the holder the value 3.
                loadMoreDataListener= new LoadMoreHolder.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreHolder holder) {
                        holder.setData(Integer.valueOf(3));
                    }
                };
            }
            adapter.setLoadMoreListener(loadMoreDataListener);
            setAdapter(adapter);
        }else{
            adapter.updateData(data);
        }
    }

    public void setOnLoadMoreDataListener(LoadMoreHolder.OnLoadMoreListener onLoadMoreDataListener){
        this.loadMoreDataListener=onLoadMoreDataListener;
    }

    /**
     * Does nothing before the first setData.
     */
    public void isLoadAllData(boolean isLoadAll){
        if(adapter!=null){
            adapter.setIsLoadAllData(isLoadAll);
        }
    }

    /**
     * Needs the adapter, so setData must have run first.
     */
    public void updateData(List<T> data){
        this.data=data;
        adapter.updateData(data);
    }

    public void update(ListView listView , int id){
        // Maps a data index to a child index. With first visible position 5 and one header, id 7
        // gives child 7 - 5 + 1 = 3. getChildAt returns null when the row is off screen, and that
        // null is passed to the adapter.
        View v = listView.getChildAt(id - listView.getFirstVisiblePosition()+listView.getHeaderViewsCount());
        adapter.refreshPlayState(v);
    }
    public void restorePlaystate(ListView listView, int pos, boolean isPlaying) {
        View v = listView.getChildAt(pos - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
        adapter.restorePlayState(v,isPlaying);
    }



    public void refreshData(ListView listView, int position){
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
        adapter.refreshData(v);
    }

    public void notifyDataSetChanged(){
        if(adapter!=null){
            // The adapter null check happens at call time, and the notify is handed to
            // UIUtils.runOnMainThread as a Runnable.
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows. With two headers, a tap at position 2 gives index 0,
        // while taps on headers give a negative index and are ignored.
        int index=position-getHeaderViewsCount();
        if(index>=0) {
            handleItemClick(view, index, data);
        }
    }

    protected abstract void handleItemClick(View view,int position,List<T> data);

    protected DefaultAdapter<T> createAdapter(List<T> data){
        return new DefaultAdapter<T>(data,getContext()){
            @Override
            protected BaseHolder<T> createHolder() {
                return getItemViewHolder();
            }
        };
    }

    protected abstract BaseHolder<T> getItemViewHolder();
}
