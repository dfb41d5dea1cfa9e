/*
 * Read-only record of one collected subject. It has no setters and no constructor arguments, so
 * each getter returns its field as stored, or null if it was never set.
 */
package com.prinedor.data.entity;

/**
 * 收藏的专题实体类 (get_userlikelist type 0)
 */
public class TEntity {
    private String rul_lid;
    private String partname;
    private String partlogo;
    /**
     * Shown as received.
     */
    private String parttime;
    private String partediter;

    public String getRul_lid() {
        return rul_lid;
    }

    public String getPartname() {
        return partname;
    }

    public String getPartlogo() {
        return partlogo;
    }

    public String getParttime() {
        return parttime;
    }

    public String getPartediter() {
        return partediter;
    }
}
