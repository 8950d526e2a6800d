/*
 * Error code constants, declared as fields of an annotation type.
 */
package com.hf.ai;

/**
 * Api返回错误码
 *
 */
public @interface HfApiCode {
    int HFID_A_SERVER_ERROR = 8192;                        //服务器返回值错误
}
