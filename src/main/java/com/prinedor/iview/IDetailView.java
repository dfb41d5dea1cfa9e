/*
 * Extends IBaseView directly rather than a load-data view, so each data family declares its own
 * callbacks. Classify and rank each have load, refresh and more pairs. Subject has only load and
 * more, each carrying an extra boolean. Day recommend and comment data have success callbacks
 * only, and constellation has one pair.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;

import java.util.List;

public interface IDetailView extends IBaseView {

    public void showDayRecommendView(DayRecommendDataEntity entity);

    public void loadCommentDataComplete(List<CommentEntity> data);

    public void loadConstellationDataComplete(ConstellationContentDataEntity entity);

    public void loadConstellationDataFail(String msg);

    public void loadClassifyDataComplete(RingListDataEntity data);

    public void loadClassifyDataFail(String message);

    /**
     * Refresh callbacks take the same RingListDataEntity wrapper as the first load.
     */
    public void loadRefreshClassifyDataComplete(RingListDataEntity data);

    public void loadRefreshClassifyDataFail(String msg);

    /**
     * More-data callbacks get a bare List of RingEntity rather than the RingListDataEntity wrapper
     * used by load and refresh, for both classify and rank.
     */
    public void loadMoreClassifyDataComplete(List<RingEntity> data);

    public void loadMoreClassifyDataFail(String msg);

    public void loadRankDataComplete(RingListDataEntity data);

    public void loadRankDataFail(String message);

    public void loadRefreshRankDataComplete(RingListDataEntity data);

    public void loadRefreshRankDataFail(String msg);

    public void loadMoreRankDataComplete(List<RingEntity> data);

    public void loadMoreRankDataFail(String msg);

    /**
     * The first subject load passes a boolean flag along with the wrapper.
     */
    public void loadSubjectDataComplete(RingListDataEntity data, boolean isLoadMoreData);

    public void loadSubjectDataFail(String message);

    /**
     * Unlike classify and rank, the subject more-data callback also passes a boolean with the
     * list.
     */
    public void loadMoreSubjectDataComplete(List<RingEntity> data, boolean hasMoreData);

    public void loadMoreSubjectDataFail(String msg);
}
