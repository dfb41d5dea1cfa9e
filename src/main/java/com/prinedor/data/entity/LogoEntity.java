package com.prinedor.data.entity;

/**
 * 启动页 logo 实体类 (getlogoinfo without a type); also the row of the logoinfo table.
 */
public class LogoEntity {
    private String picPath;
    private String content;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
