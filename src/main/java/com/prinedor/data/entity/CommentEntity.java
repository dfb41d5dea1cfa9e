/*
 * Holds one comment: its id, author name and head image, time, text, like count and like flag,
 * each exposed by a plain getter and setter.
 */
package com.prinedor.data.entity;

/**
 * 文件说明: 评论管理器实体类
 */
public class CommentEntity {
    private String cid; //评论id
    private String userhead;//头像
    /**
     * Kept as a long number; nothing here fixes its unit or converts it for display.
     */
    private long time;  //评论时间
    /**
     * The like flag islike and the count likenum are set separately, so changing one does not
     * update the other.
     */
    private String islike; //是否点赞
    private String content; //评论内容
    private String username; //用户名
    private int likenum; //点赞

    public String getContent() {
        return content;
    }
    public String getUsername() {
        return username;
    }
    public int getLikenum() {
        return likenum;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }
}
