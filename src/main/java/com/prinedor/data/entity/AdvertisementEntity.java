package com.prinedor.data.entity;

/**
 * 广告实体类 (getlogoinfo with a type)
 */
public class AdvertisementEntity {
    private String picpath;

    public String getPicpath() {
        return picpath;
    }
}
