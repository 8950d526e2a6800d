/*
 * Maps an attachment URL to a Flowable carrying the result of deleting that object from the bucket
 * ObsUtil provides, which suits use inside flatMap.
 */
package com.pelnevik.building.common.utils

import com.pelnevik.building.common.ext.ObsUrlUtil
import com.obs.services.exception.ObsException
import com.obs.services.model.DeleteObjectResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

//删除附件
class DeleteConvert : Function<String, Flowable<DeleteObjectResult>> {
    override fun apply(t: String): Flowable<DeleteObjectResult> {
        return try {
            //删除对象
            val obsUrlClear = ObsUrlUtil.clear(t)
            val objectResult: DeleteObjectResult =
                ObsUtil.instance.client()
                    .deleteObject(ObsUtil.instance.getBucket(), obsUrlClear)
            Flowable.just(objectResult)
        } catch (e: ObsException) {
            Flowable.error(e)
        }
    }
}
