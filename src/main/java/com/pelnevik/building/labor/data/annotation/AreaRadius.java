/*
 * Int markers for a radius change: 0 for the initial value, 1 to reduce, 2 to increase.
 */
package com.pelnevik.building.labor.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 允许的半径增减标记
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface AreaRadius {
    int INIT = 0, REDUCE = 1, INCREASE = 2;
}
