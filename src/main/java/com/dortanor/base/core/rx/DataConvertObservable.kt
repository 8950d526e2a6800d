/*
 * Observable counterpart of DataConvert: a response with success=false becomes an ApiException
 * error, otherwise its data is emitted as the only item.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.data.protocol.DataResponse

import io.reactivex.Observable
import io.reactivex.functions.Function

class DataConvertObservable<T> : Function<DataResponse<out T?>, Observable<T>> {

    override fun apply(t: DataResponse<out T?>): Observable<T> = if (!t.success) {
        Observable.error(ApiException(t.code, t.msg))
    } else {
        Observable.just(t.data)
    }

}
