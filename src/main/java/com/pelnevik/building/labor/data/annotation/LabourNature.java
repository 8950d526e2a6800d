/*
 * Int codes separating manager (1) from labour (2), kept only at source level.
 */
package com.pelnevik.building.labor.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LabourNature {
    int MANAGER = 0x00000001, LABOUR = 0x00000002;
}
