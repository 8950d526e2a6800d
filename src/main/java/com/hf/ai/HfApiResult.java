/*
 * Immutable pair of status and value; callers build it whether or not the call succeeded, so check
 * getStatus first.
 */
package com.hf.ai;

/**
 *
 * Api返回接口
 *
 */
public final class HfApiResult<T> {
    private final HfApiStatus mApiStatus;  //返回数据错误状态

    private final T mResult;

    HfApiResult(HfApiStatus status, T result) {

        mApiStatus = status;
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * 方法描述：获取返回数据错误状态。
     *
     * @return 返回数据错误状态 。HfApiStatus
     */
    public HfApiStatus getStatus() {
        return mApiStatus;
    }



}
