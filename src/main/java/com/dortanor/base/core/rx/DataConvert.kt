/*
 * Unwraps a DataResponse into its data for a Flowable chain, or fails with an ApiException
 * carrying the response code and msg.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.data.protocol.DataResponse

import io.reactivex.Flowable
import io.reactivex.functions.Function

class DataConvert<T> : Function<DataResponse<out T?>, Flowable<T>> {

    override fun apply(t: DataResponse<out T?>): Flowable<T> = if (!t.success) {
        Flowable.error(ApiException(t.code, t.msg))
    } else {
        Flowable.just(t.data)
    }

}
