package com.prinedor.data.entity;

import android.os.Parcelable;

/**
 * 基础 实体类
 */
public abstract class BaseEntity implements Parcelable {

}
