/*
 * Read-only name and picture path of one entry; nothing in the class assigns them.
 */
package com.prinedor.data.entity;

/**
 * 星座列表实体类
 */
public class ConstellationDataEntity {
    private String name;
    private String picpath;

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }
}
