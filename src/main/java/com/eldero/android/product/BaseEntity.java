package com.eldero.android.product;

import java.io.Serializable;

/** 实体类的基类 */
public class BaseEntity implements Serializable {
}
