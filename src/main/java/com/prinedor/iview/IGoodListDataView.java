/*
 * Extends IBaseLoadDataView as a raw type, so its inherited callbacks take Object.
 */
package com.prinedor.iview;

public interface IGoodListDataView extends IBaseLoadDataView {
}
