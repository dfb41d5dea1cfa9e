/*
 * Receives first and later PartEntity lists through separate setters, with no failure callback.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.PartEntity;

import java.util.List;

public interface ISubjectView extends IBaseView {
    public void setDataToView(List<PartEntity> data);
    public void setLoadMoreDataToView(List<PartEntity> data);
}
