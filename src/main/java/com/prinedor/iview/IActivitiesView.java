/*
 * Declares separate success and failure callbacks for the latest activity list and for further
 * activity pages, alongside the generic list load pair it inherits; every failure callback takes
 * only a message string.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.ActivityEntity;

import java.util.List;

public interface IActivitiesView extends IBaseLoadDataView<List<ActivityEntity>> {
    public void loadLatestActivitiesDataComplete(List<ActivityEntity> data);
    public void loadLatestActivitiesDataFail(String message);
    public void loadMoreActivitiesDataComplete(List<ActivityEntity> data);
    public void loadMoreActivitiesDataFail(String message);
}
