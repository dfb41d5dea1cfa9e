/*
 * Separate first and more callbacks both take a VideoDetailEntity, and one LoadDataError method
 * serves both loads.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.VideoDetailEntity;

public interface IVideoDetailView extends  IBaseView{
    public void loadDataCompile(VideoDetailEntity data);
    public void loadMoreDataCompile(VideoDetailEntity data);
    public void LoadDataError(String error);
}
