/*
 * Like the video list contract but with RingEntity lists; the more callback adds an int size, and
 * both loads share one error method.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.RingEntity;

import java.util.List;

public interface IVideoView extends IBaseView {
    public void LoadDataCompile(List<RingEntity> data);
    public void LoadMoreDataCompile(List<RingEntity> data, int size);
    public void  LoadDataError(String error);
}
