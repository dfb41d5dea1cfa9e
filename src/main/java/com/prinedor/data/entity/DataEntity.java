/*
 * Generic page container holding a typed list with its current-page count, total count and a cache
 * flag. It serves as a base class, so subclasses add their own fields next to the list.
 */
package com.prinedor.data.entity;

import java.util.List;

/**
 *  多对应实体类
 */
public class DataEntity<T> {
    /**
     * 当前页的个数
     */
    protected int list_count;

    /**
     * 总个数
     */
    protected int total_count;

    /**
     * 数据集合
     */
    protected List<T> list;

    /**
     * 是否从缓存中的标志量
     */
    protected boolean isFromCache;


    /**
     * Returns the stored list itself, not a copy, and null if setList was never called.
     */
    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * The counts are set independently of list; nothing here keeps list_count equal to the list's
     * size.
     */
    public int getList_count() {
        return list_count;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }
}
