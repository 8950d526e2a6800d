/*
 * Wraps a numeric code and message text; code 0 means success, and the one-argument constructor
 * asks the native layer for the message.
 */
package com.hf.ai;

import android.text.TextUtils;

/**
 *
 *        返回错误信息
 *
 */
public class HfApiStatus {
    private final int mCode;    //错误码
    private final String mMessage;  //错误信息

    HfApiStatus(int code) {

        mCode = code;
        // Copies the native error text for this code into a new String.
        mMessage = new String(ALG.algErrorInfo(code));
    }

    HfApiStatus(int errCode, String message) {

        mCode = errCode;
        mMessage = message;
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * 是否有错误信息
     * @return 有错误信息时返回true
     */
    public boolean hasMessage() {
        // False when the message is null or empty, as TextUtils.isEmpty decides.
        return !TextUtils.isEmpty(mMessage);
    }

    /**
     * 是否成功
     * @return 错误码为0时返回true
     */
    public boolean isSuccess() {
        return mCode == 0;
    }

    @Override
    public String toString() {
        return "ApiStatus{" +
                "code=" + getCode() +
                ", message=" + mMessage +
                '}';
    }
}
