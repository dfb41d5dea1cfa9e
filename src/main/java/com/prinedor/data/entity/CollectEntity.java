/*
 * Groups two private lists in one object, one of TEntity items and one of RingEntity items.
 */
package com.prinedor.data.entity;

import java.util.List;

/**
 * @ Description: 收藏列表实体类
 */
public class CollectEntity {

    private List<TEntity> subEntityList;    //专辑集合
    private List<RingEntity> ringEntityList;    //单曲集合

}
