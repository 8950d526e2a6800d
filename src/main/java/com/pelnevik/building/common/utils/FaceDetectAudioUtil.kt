/*
 * One shared instance holds at most one MediaPlayer; each play releases the previous player first,
 * so a new cue cuts off the old one.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.media.MediaPlayer
import com.pelnevik.building.common.R

/**
 * 人脸考勤提示音（进场/出场 成功/失败），同一时间只播放一段
 */
class FaceDetectAudioUtil private constructor(private val context: Context) {
    private var player: MediaPlayer? = null

    fun playAudioFile(type: Int) {
        // Any type other than 1, 2 or 3 plays the exit-failed sound.
        val resId = when (type) {
            SITE_ENTRANCE_SUCCESS -> R.raw.common_site_entrance_success
            SITE_ENTRANCE_FAILED -> R.raw.common_site_entrance_failed
            SITE_EXIT_SUCCESS -> R.raw.common_site_exit_success
            else -> R.raw.common_site_exit_failed
        }
        player?.release()
        // create returns null when the sound cannot be prepared, and then no player is kept.
        player = MediaPlayer.create(context, resId)?.apply {
            setOnCompletionListener {
                it.release()
                // The identity check stops a finished player from clearing a newer player that has
                // replaced it.
                if (player === it) player = null
            }
            start()
        }
    }

    companion object {
        const val SITE_ENTRANCE_SUCCESS = 1
        const val SITE_ENTRANCE_FAILED = 2
        const val SITE_EXIT_SUCCESS = 3
        const val SITE_EXIT_FAILED = 4

        @Volatile
        private var instance: FaceDetectAudioUtil? = null

        @JvmStatic
        fun getInstance(context: Context): FaceDetectAudioUtil =
            instance ?: synchronized(this) {
                // Keeps the application context so that the singleton does not hold on to an
                // Activity.
                instance ?: FaceDetectAudioUtil(context.applicationContext).also { instance = it }
            }
    }
}
