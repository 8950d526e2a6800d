/*
 * Observable form of the same check: success=false gives Observable.error(ApiException(code,
 * msg)), while success=true emits a single true whatever data holds.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.data.protocol.DataResponse

import io.reactivex.Observable
import io.reactivex.functions.Function

class BooleanConvertObservable<T> : Function<DataResponse<out T?>, Observable<Boolean>> {

    override fun apply(t: DataResponse<out T?>): Observable<Boolean> = if (!t.success) {
        Observable.error(ApiException(t.code, t.msg))
    } else {
        Observable.just(true)
    }

}
