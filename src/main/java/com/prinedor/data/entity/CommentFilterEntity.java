package com.prinedor.data.entity;

/**
 * 评论过滤实体类 (get_usercomment_filter). The code reads none of its fields.
 */
public class CommentFilterEntity {
}
