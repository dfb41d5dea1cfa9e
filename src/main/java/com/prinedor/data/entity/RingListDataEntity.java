package com.prinedor.data.entity;

/**
 * 铃音列表实体类: the ring list plus the header fields of the list (subject, rank, classify).
 */
public class RingListDataEntity extends DataEntity<RingEntity> {
    private String list_name;
    private String list_url;
    private String list_urlpic;
    /**
     * "1" when the user likes the list; callers parse it as an int.
     */
    private String list_islike;
    private String list_content;
    private String list_pic;
    private String list_editer;

    public String getList_name() {
        return list_name;
    }

    public String getList_url() {
        return list_url;
    }

    public String getList_urlpic() {
        return list_urlpic;
    }

    public String getList_islike() {
        return list_islike;
    }

    public String getList_content() {
        return list_content;
    }

    public String getList_pic() {
        return list_pic;
    }

    public String getList_editer() {
        return list_editer;
    }
}
