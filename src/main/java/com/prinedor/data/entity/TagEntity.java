/*
 * Holds one tag as a single read-only string.
 */
package com.prinedor.data.entity;

/**
 * 标签实体类
 */
public class TagEntity {
    private String value;

    public String getValue() {
        return value;
    }
}
