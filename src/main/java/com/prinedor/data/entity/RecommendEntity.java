package com.prinedor.data.entity;

/**
 * 推荐实体类 (hot search words, get_recommend position 2)
 */
public class RecommendEntity {
    private String name;

    public String getName() {
        return name;
    }
}
