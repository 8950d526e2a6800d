/*
 * Turns a DataResponse into a success flag: a failed response becomes an ApiException error
 * carrying its code and msg, otherwise true is emitted and data is dropped.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.data.protocol.DataResponse

import io.reactivex.Flowable
import io.reactivex.functions.Function

class BooleanConvert<T> : Function<DataResponse<out T?>, Flowable<Boolean>> {

    override fun apply(t: DataResponse<out T?>): Flowable<Boolean> = if (!t.success) {
        Flowable.error(ApiException(t.code, t.msg))
    } else {
        Flowable.just(true)
    }

}
