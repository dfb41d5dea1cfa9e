/*
 * Adds more-data and refresh pairs to the load pair, all typed by T; it redeclares the more-data
 * pair rather than extending IBaseLoadMoreDataView.
 */
package com.prinedor.iview;

public interface IBaseLoadRefreshAndMoreDataView<T> extends IBaseLoadDataView<T> {
    public void loadMoreDataComplete(T t);

    public void loadMoreDataFail(String msg);

    public void refreshDataComplete(T t);

    public void refreshDataFail(String msg);
}
