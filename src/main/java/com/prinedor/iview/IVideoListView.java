/*
 * Receives VideoRingEntity lists; the more callback also passes an int size, and a single error
 * method covers both loads.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.VideoRingEntity;

import java.util.List;

public interface IVideoListView extends IBaseView{
    public void loadDataCompile(List<VideoRingEntity> data);
    public void loadMoreDataCompile(List<VideoRingEntity> data, int size);
    public void  LoadDataError(String error);
}
