/*
 * Observable version of data unwrapping, but stricter: only code 0 with non-null data succeeds.
 * Codes 200 and 40000 fail here.
 */
package com.pelnevik.building.common.data.net

import com.dortanor.base.core.data.net.ApiException

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 转换通用返回码
 */
class DataConvertObservable<T> : Function<DataResponse<T>, Observable<T>> {

    override fun apply(t: DataResponse<T>): Observable<T> {
        //请求成功
        return if (t.code == 0 && t.data != null) {
            Observable.just(t.data)
        } else {
            Observable.error(ApiException(t.code, t.message ?: "未知错误"))
        }
    }
}
