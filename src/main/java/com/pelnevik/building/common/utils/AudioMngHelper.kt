/*
 * Converts the music-stream volume between device steps and a 0–100 scale; flag 0 changes it
 * without showing any system UI.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.media.AudioManager

/**
 * 媒体音量，按 0~100 换算
 */
class AudioMngHelper(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val stream = AudioManager.STREAM_MUSIC

    /**
     * Truncates: with 15 steps, step 8 reads as 800 / 15 = 53.
     */
    fun get100CurrentVolume(): Int =
        audioManager.getStreamVolume(stream) * 100 / audioManager.getStreamMaxVolume(stream)

    /**
     * 设置为不低于 value 的最近一档
     */
    fun setVoice100(value: Int) {
        val max = audioManager.getStreamMaxVolume(stream)
        // Rounds up: 50 on 15 steps gives (750 + 99) / 100 = 8.
        audioManager.setStreamVolume(stream, (value * max + 99) / 100, 0)
    }
}
