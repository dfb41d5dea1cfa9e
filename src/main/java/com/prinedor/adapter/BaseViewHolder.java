/*
 * Wraps an item view for RecyclerView adapters and caches its child views by id. After the first
 * lookup, binding code reads views from a SparseArray instead of searching the view tree again.
 * Either factory builds a holder; the three-argument one inflates the layout into parent without
 * attaching it. getViewById finds a view once, stores it, and casts it to the type the caller
 * expects.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    //按id缓存的控件
    private SparseArray<View> mViews;
    //上下文
    private Context mContext;
    private View mConvertView;

    public BaseViewHolder(View itemView,Context context) {
        super(itemView);
        this.mContext=context;
        this.mConvertView=itemView;
        mViews=new SparseArray<View>();
    }

    //新建一个ViewHolder
    public static BaseViewHolder createViewHolder(Context context,View itemView){
        BaseViewHolder holder=new BaseViewHolder(itemView,context);
        return holder;
    }

    //加载布局，然后新建一个ViewHolder
    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemView= LayoutInflater.from(context).inflate(layoutId,parent,false);
        BaseViewHolder holder=new BaseViewHolder(itemView,context);
        return holder;
    }

    // 通过viewId获取控件

    public <T extends View> T getViewById(int viewId) {
        View view = mViews.get(viewId);
        // When the id is not in the layout, findViewById gives null and null is stored. A later
        // call then searches the tree again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public  View getConvertView(){
        return mConvertView;
    }

}
