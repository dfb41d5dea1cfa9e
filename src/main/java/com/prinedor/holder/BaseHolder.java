/*
 * Generic RecyclerView holder base. The constructor stores the row view and calls initViews at
 * once. setData stores the item and calls refreshView when the item is non-null, so subclasses
 * look up views once and redraw on each bind. The three play-state hooks do nothing unless a
 * subclass overrides them.
 */
package com.prinedor.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<DATA> extends RecyclerView.ViewHolder {

    protected View contentView;
    protected DATA data;
    protected int position;

    public BaseHolder(View view) {
        super(view);
        contentView = view;
        // Runs before the subclass constructor body, so fields the subclass assigns there, such as
        // listeners, are still null inside initViews.
        initViews();
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        if (contentView != null) {
            return contentView.getContext();
        }
        return null;
    }

    public DATA getData() {
        return data;
    }

    public void setData(DATA data, int position) {
        // Position is stored before refreshView runs, so subclasses can read it while drawing.
        this.position = position;
        setData(data);
    }

    public void setData(DATA data) {
        this.data = data;
        // A null item is stored but not drawn, so the row keeps showing what the previous item
        // left in its views.
        if (data == null) {
            return;
        }
        refreshView();
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return contentView.findViewById(id);
    }

    protected abstract void initViews();

    protected abstract void refreshView();

    public void refreshPlayState() {

    }

    public void refreshData() {

    }

    public void restorePlayState(boolean isPrepare) {
    }

}
