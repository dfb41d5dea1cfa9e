/*
 * Binds the refresh-and-more contract to Object, so every callback takes an untyped result.
 */
package com.prinedor.iview;

public interface ICollectView extends IBaseLoadRefreshAndMoreDataView<Object> {
}
