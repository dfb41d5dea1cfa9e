/*
 * Adds a latest-data pair that, like the inherited pair, carries a ClassifyPage.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.ClassifyPage;

public interface IClassifyView extends IBaseLoadDataView<ClassifyPage> {
    public void loadLatestDataComplete(ClassifyPage data);

    public void loadLatestDataFail(String message);
}
