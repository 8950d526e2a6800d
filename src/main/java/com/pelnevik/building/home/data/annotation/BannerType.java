/*
 * Banner type strings; with SOURCE retention the annotation itself is absent at runtime.
 */
package com.pelnevik.building.home.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BannerType {
    String NONE = "none";
    String PROJECT = "exProject";
    String SHOW_TITLE = "titled";
}
