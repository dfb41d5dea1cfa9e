/*
 * Read-only upload result whose only content is the nested diyringid. getData returns null when no
 * data object was set.
 */
package com.prinedor.data.entity;

/**
 * 上传用户铃音结果 (upload_userring)
 */
public class UploadEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String diyringid;

        public String getDiyringid() {
            return diyringid;
        }
    }
}
