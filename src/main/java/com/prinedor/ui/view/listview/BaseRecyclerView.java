/*
 * Base for RecyclerViews that show a List<T> through a BaseAdapter built in createAdapter, with
 * the layout and the holder supplied by a subclass. Each setData call builds a new adapter that
 * marks one row as selected and notifies OnItemOnClickListener for that row when it binds. A tap
 * on a row posts a GoodsEvent on RxBus. convert casts each holder to GoodsItemHolder and the
 * selected item to GoodsEntity, so subclasses must work with those types, as GoodsRecyclerView
 * does.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.adapter.BaseAdapter;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.event.GoodsEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.GoodsItemHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.RecyclerViewBaseHolder;

import java.util.List;

/**
 *     基本的RecyclerView
 */
public abstract class BaseRecyclerView<T> extends RecyclerView {

    //当前显示的数据
    protected List<T> items;

    public BaseAdapter<T> adapter;

    /**
     * Kept from the constructor and passed to each new BaseAdapter.
     */
    protected Context context;

    private OnItemOnClickListener onItemOnClickListener;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;

    //是否加载到最后的一页
    private boolean isLoadAllData =false;
    private int lastPosition=-1;



    public BaseRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Same as setData(data, 0), so row 0 is selected.
     */
    public void setData(List<T> data) {
        this.items = data;
        if (adapter == null) {
            adapter = createAdapter(data,0);
            this.setAdapter(adapter);
        } else {
            adapter = createAdapter(data,0);
            this.setAdapter(adapter);
        }
    }
    /**
     * Both branches create a new adapter, so each call replaces the current one. The load-more
     * listener is read at this point, so setLoadMoreListener must be called earlier for it to take
     * effect.
     */
    public void setData(List<T> data, int selectedPos) {
        this.items = data;
        if (adapter == null) {
            adapter = createAdapter(data, selectedPos);
            this.setAdapter(adapter);
        } else {
            adapter = createAdapter(data, selectedPos);
            this.setAdapter(adapter);
        }
    }

    /**
     * Only notifies the adapter, which must exist from an earlier setData.
     */
    public void updateData(List<T> data){
        this.items = data;
        adapter.notifyDataSetChanged();
    }

    public void notifyDateSetChanged(List<T> data){
        // Clears the old list object before switching to the new one. If data is that same object,
        // it ends up empty.
        this.items.clear();
        this.items = data;
        adapter.notifyDataSetChanged();
    }


    /**
     * 条目的holder由子类提供，选中selectedPos对应的条目
     */
    protected BaseAdapter<T> createAdapter(List<T> data, final int selectedPos){
        return new BaseAdapter<T>(context,loadMoreListener,data) {
            @Override
            public void convert(final BaseViewHolder holder, final T item, final int position) {
                // createHolder builds a new holder wrapper on each bind.
                RecyclerViewBaseHolder<T> recyclerViewBaseHolder = createHolder(holder);
                recyclerViewBaseHolder.setData(item, position);
                GoodsItemHolder goodsItemHolder = (GoodsItemHolder) recyclerViewBaseHolder;
                 // selectedPos 0 selects row 0 through the next branch, and any other value
                 // selects the row at that position. For example, selectedPos 3 marks row 3 and
                 // unselects rows 0 to 2. The listener fires each time the selected row is bound,
                 // not only once.
                 if (selectedPos!=0 && selectedPos == position){
                     goodsItemHolder.selectState();
                     GoodsEntity goodsEntity = (GoodsEntity) item;
                     if(onItemOnClickListener!=null){
                         onItemOnClickListener.OnItemClick(goodsEntity,position);
                     }
                 }else if(selectedPos == 0 && position == 0){
                     goodsItemHolder.selectState();
                     GoodsEntity goodsEntity = (GoodsEntity) item;
                     if(onItemOnClickListener!=null){
                         onItemOnClickListener.OnItemClick(goodsEntity,position);
                     }
                 }else {
                     goodsItemHolder.unSelectState();
                 }
                // A tap only posts the event and notifies the listener; the selected row stays the
                // one fixed by selectedPos for this adapter. Items that are not GoodsEntity ignore
                // taps.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item instanceof GoodsEntity) {
                            GoodsEntity goodsEntity = (GoodsEntity) item;
                            GoodsEvent event=new GoodsEvent();
                            event.setPos(goodsEntity.getGoodid());
                            RxBus.getInstance().send(event);
                            if(onItemOnClickListener!=null){
                                onItemOnClickListener.OnItemClick(goodsEntity,position);
                            }
                        }
                    }
                });
            }

            @Override
            public int getLayoutById() {
                // Delegates to the subclass's layout choice.
                return BaseRecyclerView.this.getLayoutById();
            }
        };
    }

    protected abstract int getLayoutById();

    protected abstract RecyclerViewBaseHolder<T> createHolder(BaseViewHolder holder);
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener){
        this.onItemOnClickListener=onItemOnClickListener;
    }

    public interface OnItemOnClickListener{
        void OnItemClick(GoodsEntity goods,int position);
    }
    public void setIsLoadAllData(boolean isLoadAllData){
        this.isLoadAllData =isLoadAllData;
    }

    /**
     * Read only when createAdapter runs, so a change reaches the list on the next setData.
     */
    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener loadMoreListener){
        this.loadMoreListener =loadMoreListener;

    }

}
