package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinedor.holder.LoadMoreHolder;

import java.util.List;

/**
 * @describe： 适配器的基类
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int MORE_VIEW_TYPE = 1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int viewType;
    /**
     * 该泛型集合，用于存放列表的数据源
     */
    protected List<T> items;

    private final int TYPE_ITEM = 1;// 普通Item View
    private static final int TYPE_FOOTER = 2;
    //是否加载完所有数据
    private boolean isLoadAllData = false;

    /**
     * The list is held as given, not copied. Callers that change it must notify the adapter.
     */
    public BaseAdapter(Context context, LoadMoreHolder.OnLoadMoreListener listener, List<T> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = list;
    }

    /**
     * 该方法在RecyclerView需要一个新的ViewHolder的时候调用。
     * 该方法创建并初始化ViewHolder及相关联的View，但是它不会填充ViewHolder的内容——
     * 也就是说它不会 绑定 View到特定的数据。
     *
     * @param parent   ViewGroup容器，即适配器在为RecyclerView充填item布局时，所用的最外层布局。
     * @param viewType int变量,在需要不同ViewHolder类型时,将区分该不同类型，
     *                 从而即可进行不同的初始化。
     * @return ViewHolder对象
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. Every row, including the last one, inflates getLayoutById().
        return BaseViewHolder.createViewHolder(context, parent, getLayoutById());
    }

    /**
     * 将数据绑定到ViewHolder，让其根据所处的position显示对应的内容。
     *
     * @param holder   ViewHolder对象
     * @param position 索引号,即第几个数据项
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each position maps straight to items, because getItemCount adds no footer row. The last
        // position is therefore a normal data item.
        convert(holder, items.get(position), position);
    }

    /**
     * 返回Adapter中的数据项目个数
     *
     * @return 数据项目个数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 当使用不同的数据项时，重写此方法以返回不同的视图类型，
     * 并且设置不同的ViewHolder
     *
     * @param position int整型值,即数据项的编号
     * @return int整型值, 即该数据项对应的ViewType类型
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 检测是否已加载所有数据
     *
     * @return int (是否还有更多数据)
     */
    private int hasMoreData() {
        return !isLoadAllData ? 1 : 2;
    }

    //获取用户布局的id
    public abstract int getLayoutById();

    /**
     * 由用户自己实现的方法,即监听事件的相关操作
     *
     * @param holder   每轮绑定数据需要的ViewHolder
     * @param item     对应的数据项的内容
     * @param position 第几个数据项
     */
    public abstract void convert(BaseViewHolder holder, T item, int position);
}
