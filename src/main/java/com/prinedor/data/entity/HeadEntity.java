/*
 * Wraps one read-only url; no setter or constructor here assigns it.
 */
package com.prinedor.data.entity;

/**
 * 随机头像实体类
 */
public class HeadEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
