/*
 * Int codes for the validation code type, 0 and 1, visible only in source.
 */
package com.pelnevik.building.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValidateCodeType {
    int REGISTER = 0;//注册
    int PASSWORD = 1;//密碼修改
}
