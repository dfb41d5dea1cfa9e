/*
 * Binds the refresh-and-more contract to a List of PartEntity.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.PartEntity;

import java.util.List;

public interface IRankView extends IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {
}
