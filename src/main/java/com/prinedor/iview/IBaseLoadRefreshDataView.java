/*
 * Adds a refresh pair, typed by T, to the inherited load pair.
 */
package com.prinedor.iview;

public interface IBaseLoadRefreshDataView<T> extends IBaseLoadDataView<T> {
    public void refreshDataComplete(T t);

    public void refreshDataFail(String msg);
}
