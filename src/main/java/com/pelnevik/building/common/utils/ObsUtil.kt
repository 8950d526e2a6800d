/*
 * Holds one shared OBS client built from credentials stored in MMKV under obs_config. Also offers
 * helpers for the bucket name and an image's MIME subtype. client() creates the client on the
 * first call and makes sure the configured bucket exists; later calls reuse it.
 */
package com.pelnevik.building.common.utils

import android.graphics.BitmapFactory
import com.pelnevik.building.common.data.protocol.ObsConfig
import com.obs.services.ObsClient
import com.tencent.mmkv.MMKV
import java.io.File

class ObsUtil private constructor() {

  private var obsClient: ObsClient? = null
  private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

  /**
   * Read through a parcelable delegate on the default MMKV store, with ObsConfig() given as the
   * default.
   */
  private val obsConfig: ObsConfig by mmkv.parcelable("obs_config", ObsConfig())

  fun client(): ObsClient {
    if (obsClient == null) {
      obsClient = ObsClient(obsConfig.ak, obsConfig.sk, obsConfig.endPoint).apply {
        // The result is compared to true, so a null or false result both lead to createBucket.
        if (headBucket(obsConfig.bucket) != true) {
          createBucket(obsConfig.bucket)
        }
      }
    }
    return obsClient!!
  }

  fun getBucket(): String? {
    return obsConfig.bucket
  }

  companion object {
    /**
     * 临时访问token的有效期，单位为秒.
     */
    const val expireSeconds: Long = 60 * 60

    val instance: ObsUtil = SingletonHolder.holder

    fun getMimeType(imgFile: File): String? {
      // 只解码图片边界，从 outMimeType 中去掉 "image/" 前缀
      val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
      }
      BitmapFactory.decodeFile(imgFile.path, options)
      // A PNG gives outMimeType image/png, so png is returned; when the file can't be decoded
      // outMimeType stays null and null is returned.
      return options.outMimeType?.substring(6)
    }

  }

  private object SingletonHolder {
    val holder = ObsUtil()
  }

}
