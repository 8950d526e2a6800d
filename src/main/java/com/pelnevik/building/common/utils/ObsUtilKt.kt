/*
 * Kotlin extensions that upload files to the bucket held by ObsUtil and turn upload results into
 * time-limited GET URLs. Both steps, and deletion, are also exposed as Flowable operators.
 */
@file:JvmName("ObsUtilKt")

package com.pelnevik.building.common.utils

import com.pelnevik.building.common.ext.fileType
import com.obs.services.exception.ObsException
import com.obs.services.model.DeleteObjectResult
import com.obs.services.model.HttpMethodEnum
import com.obs.services.model.PutObjectResult
import com.obs.services.model.TemporarySignatureRequest
import io.reactivex.Flowable
import java.io.File
import java.util.UUID

/**
 * 上传文件至oss
 * @param randomName 是否随机生成文件名，默认启用
 */
fun File.fileUpload(randomName: Boolean = true): PutObjectResult {
  val fileName = if (randomName) {
    val suffix = fileType(false)
    val uuid = UUID.randomUUID().toString()
    "a-${uuid.replace("-", "")}.$suffix"
  } else {
    name
  }
  return ObsUtil.instance.client().putObject(ObsUtil.instance.getBucket(), fileName, this)
}

fun Flowable<File>.fileUpload(randomName: Boolean = true): Flowable<PutObjectResult> =
  flatMap(UploadConvert(randomName))

private fun signResult(it: PutObjectResult) =
  it.temporarySignature()

/**
 * 生成临时token
 */
fun PutObjectResult.temporarySignature(): String {
  // Grants GET on the uploaded object's bucket and key for expireSeconds, 3600 seconds, and
  // returns the signed URL string.
  return TemporarySignatureRequest(HttpMethodEnum.GET, ObsUtil.expireSeconds).apply {
    bucketName = this@temporarySignature.bucketName
    objectKey = this@temporarySignature.objectKey
  }.let { ObsUtil.instance.client().createTemporarySignature(it).signedUrl }
}

/**
 * Maps each upload result to its signed URL through signResult.
 */
fun Flowable<PutObjectResult>.temporarySignature(): Flowable<String> {
  return try {
    this.map(::signResult)
  } catch (e: ObsException) {
    Flowable.error(e)
  }
}

/**
 * 删除oss上的文件
 */
fun Flowable<String>.fileDelete(): Flowable<DeleteObjectResult> =
  flatMap(DeleteConvert())
