package com.prinedor.data.entity;

/**
 * 配置信息实体类 (get_information). The code reads none of its fields.
 */
public class InformationEntity {
}
