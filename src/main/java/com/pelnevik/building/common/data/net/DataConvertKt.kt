/*
 * Extension helpers that flatMap a response stream through the matching converter, so callers get
 * data or true, or an ApiException error.
 */
@file:JvmName("DataConvertKt")

package com.pelnevik.building.common.data.net

import io.reactivex.Flowable
import io.reactivex.Observable

fun <T> Flowable<DataResponse<T>>.dataConvert(): Flowable<T> =
    flatMap(
        DataConvert()
    )

fun <T> Observable<DataResponse<T>>.dataConvertObservable(): Observable<T> =
    this.flatMap(
        DataConvertObservable()
    )

fun Flowable<BaseResponse>.successConvert(): Flowable<Boolean> =
    flatMap(
        SuccessConvert()
    )
