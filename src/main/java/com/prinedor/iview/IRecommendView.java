/*
 * Binds the inherited pair to Object but adds a refresh pair typed with RecommendPage.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.RecommendPage;

public interface IRecommendView extends IBaseLoadDataView<Object> {
    public void loadRefreshDataComplete(RecommendPage data);
    public void loadRefreshDataFail(String message);
}
