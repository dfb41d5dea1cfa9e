/*
 * Adds a second typed result and message pair to the inherited load pair.
 */
package com.prinedor.iview;

public interface IBaseLoadMoreDataView<T> extends IBaseLoadDataView<T>  {
    public void loadMoreDataComplete(T t);

    public void loadMoreDataFail(String msg);
}
