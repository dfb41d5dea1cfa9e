/*
 * Wraps a single read-only url that the class itself never assigns.
 */
package com.prinedor.data.entity;

/**
 * 铃音文件地址实体类
 */
public class FileUrlEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
