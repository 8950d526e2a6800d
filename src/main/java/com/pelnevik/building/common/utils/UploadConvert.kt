/*
 * An RxJava mapping function that runs fileUpload synchronously inside apply and emits its single
 * PutObjectResult; an ObsException becomes an error Flowable, while any other exception leaves
 * apply directly.
 */
package com.pelnevik.building.common.utils

import com.obs.services.exception.ObsException
import com.obs.services.model.PutObjectResult
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.File

class UploadConvert constructor(private val randomName: Boolean = true) :
    Function<File, Flowable<PutObjectResult>> {
    override fun apply(t: File): Flowable<PutObjectResult> {
        return try {
            Flowable.just(fileUpload(t, randomName))
        } catch (e: ObsException) {
            Flowable.error(e)
        }
    }
}
