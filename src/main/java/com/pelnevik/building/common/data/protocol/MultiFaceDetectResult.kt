package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 人脸考勤结果：errorCode 为 0 且 errorMessage 为空时记为考勤成功
 */
@Parcelize
data class MultiFaceDetectResult(
    @JvmField val errorCode: Int = 0,
    @JvmField val errorMessage: String? = null,
    @JvmField val laborName: String? = null,
    @JvmField val headUrl: String? = null,
    @JvmField val recordTime: Long = 0
) : Parcelable
