package com.prinedor.data.entity;

/**
 * 设置用户信息结果 (set_userinfo). The code reads none of its fields.
 */
public class UserInfoEntity {
}
