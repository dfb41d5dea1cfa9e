/*
 * The inherited load pair carries RecommendEntity items, while search and more-search results
 * carry RingEntity items. History arrives as plain strings, and loading is shown and hidden
 * explicitly.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;

import java.util.List;

public interface ISearchView extends IBaseLoadDataView<List<RecommendEntity>> {
    public void showLoading();
    public void hideLoading();
    public void showHistoryData(List<String> data);
    public void loadSearchDataComplete(List<RingEntity> data);
    public void loadSearchDataFail(String message);
    public void loadMoreSearchDataComplete(List<RingEntity> data);
    public void loadMoreSearchDataFail(String message);
}
