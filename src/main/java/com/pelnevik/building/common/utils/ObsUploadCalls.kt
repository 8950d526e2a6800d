package com.pelnevik.building.common.utils

import com.obs.services.model.PutObjectResult
import io.reactivex.Flowable
import java.io.File

// The callers also call these ObsUtilKt extensions as plain functions, with the receiver first.

fun fileUpload(file: File, randomName: Boolean = true): PutObjectResult = file.fileUpload(randomName)

fun temporarySignature(result: PutObjectResult): String = result.temporarySignature()

@JvmName("fileUploadOf")
fun fileUpload(file: Flowable<File>, randomName: Boolean = true): Flowable<PutObjectResult> = file.fileUpload(randomName)

@JvmName("temporarySignatureOf")
fun temporarySignature(result: Flowable<PutObjectResult>): Flowable<String> = result.temporarySignature()
