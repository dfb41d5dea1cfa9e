package com.prinedor.data.entity;

/**
 * 号段规则实体类 (get_phoneregular). The code reads none of its fields.
 */
public class PhoneRegularEntity {
}
