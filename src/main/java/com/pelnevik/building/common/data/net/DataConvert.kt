/*
 * Unwraps a DataResponse into its data when the code is 0, 200 or 40000 and data is present.
 * Otherwise it emits an ApiException.
 */
package com.pelnevik.building.common.data.net

import com.pelnevik.building.common.utils.EntityUtils
import com.dortanor.base.core.data.net.ApiException

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 转换通用返回码
 */
class DataConvert<T> : Function<DataResponse<T>, Flowable<T>> {

    override fun apply(t: DataResponse<T>): Flowable<T> {
        //请求成功
        return if ((t.code == 0 || t.code == 200 || t.code == 40000) && t.data != null) {
            Flowable.just(t.data)
        } else {
            if (t.data != null) {
                // On failure, the data's field values are joined with a full-width comma and
                // appended after a full-width colon. For example, message "failed" with values a
                // and b gives "failed：a，b".
                val map = EntityUtils.entityToMap(t.data)
                val result = map.values.joinToString("，")
                // An empty join keeps only the bare message.
                if (result.isEmpty()) {
                    Flowable.error(ApiException(t.code, t.message ?: "未知错误"))
                } else {
                    Flowable.error(ApiException(t.code, (t.message ?: "未知错误") + "：" + result))
                }
            } else {
                Flowable.error(ApiException(t.code, t.message ?: "未知错误"))
            }
        }
    }
}
