/*
 * Shape codes 1 for circle and 2 for customized, stored in the region beans' type fields.
 */
package com.pelnevik.building.labor.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 区域形状类型
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface AreaShape {
    int CIRCLE = 0x00000001, CUSTOMIZE = 0x00000002;
}
