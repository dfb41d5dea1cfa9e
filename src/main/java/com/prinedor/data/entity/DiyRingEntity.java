package com.prinedor.data.entity;

/**
 * DIY 铃音上传结果: the upload answers {url}
 */
public class DiyRingEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
