/*
 * Maps a plain response to true when its code is 0. Otherwise it emits an ApiException carrying
 * the code and the message, or a default.
 */
package com.pelnevik.building.common.data.net

import com.dortanor.base.core.data.net.ApiException

import io.reactivex.Flowable
import io.reactivex.functions.Function

class SuccessConvert : Function<BaseResponse, Flowable<Boolean>> {

    override fun apply(t: BaseResponse): Flowable<Boolean> {
        //请求成功
        return if (t.code == 0) {
            Flowable.just(true)
        } else {
            Flowable.error(ApiException(t.code, t.message ?: "未知错误"))
        }
    }
}
