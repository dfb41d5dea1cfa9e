/*
 * Read-only upload target. The outer object only wraps DataBean, which carries the address
 * together with the policy and signature strings.
 */
package com.prinedor.data.entity;

/**
 * 上传地址实体类 (get_uploadurl): where and how to post the file.
 */
public class UpEntity {
    private DataBean data;

    /**
     * Returns null when no data object was set.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String policy;
        private String signature;

        public String getUrl() {
            return url;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }
    }
}
