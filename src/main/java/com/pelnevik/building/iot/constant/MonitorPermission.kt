/*
 * Zero-based integer codes for three monitor actions: picture, video recording and voice talk.
 */
package com.pelnevik.building.iot.constant

object MonitorPermission {

    /**
     * 拍照
     */
    const val TAKE_PICTURE = 0

    /**
     * 录像
     */
    const val RECORD_VIDEO = 1

    /**
     * 对讲
     */
    const val VOICE_TALK = 2
}
