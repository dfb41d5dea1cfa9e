/*
 * Generic pair of callbacks: one receives the typed result, the other a message.
 */
package com.prinedor.iview;

public interface IBaseLoadDataView<T> extends IBaseView {
    public void loadDataComplete(T t);

    public void loadDataFail(String msg);
}
