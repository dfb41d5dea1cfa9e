package com.prinedor.data.entity;

/**
 * IP 实体类. The code reads none of its fields.
 */
public class IPEntity {
}
