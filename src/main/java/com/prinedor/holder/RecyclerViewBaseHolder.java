/*
 * Base for list item holders that keep one bound DATA item and its position and redraw through
 * subclass hooks. initViews runs once from the constructor, and each setData call stores the item
 * before calling updateView.
 */
package com.prinedor.holder;

import android.content.Context;
import android.view.View;

import com.prinedor.adapter.BaseViewHolder;

public abstract class RecyclerViewBaseHolder<DATA> extends BaseViewHolder {
  protected DATA data;
  protected int position;
  protected View itemView;

  public RecyclerViewBaseHolder(View itemView, Context context) {
    super(itemView, context);
    this.itemView = itemView;
    // This runs during construction, so subclass fields set by their own initialisers or
    // constructors are not yet assigned when initViews runs.
    initViews();
  }

  public Context getContext() {
    if (itemView != null) {
      return itemView.getContext();
    }
    return null;
  }

  protected abstract void initViews();

  protected abstract void updateView();

  public void setData(DATA data) {
    this.data = data;
    updateView();
  }

  public void setData(DATA data, int position) {
    this.data = data;
    this.position = position;
    updateView();
  }

  public DATA getData() {
    return data;
  }
}
