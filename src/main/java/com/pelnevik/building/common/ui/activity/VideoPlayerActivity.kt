/*
 * Plays a single video from the URL extra in a GSY StandardGSYVideoPlayer, with the TITLE and
 * THUMB extras as the title and optional thumbnail. initPlayer configures the player and starts
 * playback immediately. Fullscreen switching goes through OrientationUtils, which is shared by the
 * fullscreen button and the back handling. Pause, resume and destroy are forwarded to the player
 * and the GSY manager.
 */
package com.pelnevik.building.common.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.ImageView
import com.pelnevik.building.common.R
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.visible
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 播放器界面
 */
class VideoPlayerActivity : SimpleActivity() {
    private val url by lazy { intent.getStringExtra("URL") }
    private val thumb by lazy { intent.getStringExtra("THUMB") }
    private val videoTitle by lazy { intent.getStringExtra("TITLE") }

    companion object {
        /**
         * The "视频播放" default applies only when title is omitted. An explicit null is stored as
         * null.
         */
        fun start(
                context: Context,
                url: String?,
                title: String? = "视频播放",
                thumb: String? = null
        ) {
            context.startActivity(
                    Intent(context, VideoPlayerActivity::class.java)
                            .apply {
                                putExtra("TITLE", title)
                                putExtra("THUMB", thumb)
                                putExtra("URL", url)
                            }
            )
        }
    }

    private val player by lazy { findViewById<StandardGSYVideoPlayer>(R.id.video_player) }
    /**
     * Created on first use and bound to the player, so fullscreen toggles and back handling share
     * one screenType.
     */
    private val orientationUtils by lazy { OrientationUtils(this, player) }

    override fun getLayout(): Int = R.layout.activity_video_player

    override fun initEventAndData() {
        initPlayer()
    }

    override fun initListeners() {
        player.backButton.setOnClickListener {
            // 处理返回键回调
            onBackPressedSupport()
        }
        player.fullscreenButton.setOnClickListener {
            // 使用OrientationUtils确定横竖屏.
            orientationUtils.resolveByClick()
        }
    }

    override fun onBackPressedSupport() {
        // 横屏时先退出全屏
        if (orientationUtils.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Reuses the fullscreen button's handler, which calls resolveByClick, so back from
            // landscape returns to portrait instead of leaving.
            player.fullscreenButton.performClick()
        } else {
            // Detaches player callbacks before the activity finishes, so none of them act on a
            // closing screen.
            player.setVideoAllCallBack(null)
            super.onBackPressedSupport()
        }
    }

    private fun initPlayer() {
        // A null url gives false, so caching stays enabled in that case.
        val isM3u8 = url?.endsWith(".m3u8") == true
        // 初始化播放器配置
        player.apply {
            setShrinkImageRes(R.drawable.iot_ic_monitor_live_screen_small)
            setEnlargeImageRes(R.drawable.iot_ic_monitor_live_screen_full)
            // m3u8 直播流不缓存
            setUp(url, !isM3u8, videoTitle)
            // 使用OrientationUtils确定横竖屏
            orientationUtils.isEnable = true
            // 设置缩略图
            thumb?.let {
                // A new ImageView is built only when a thumbnail URL was passed. Without one, the
                // player keeps its default thumbnail view.
                thumbImageView = ImageView(this@VideoPlayerActivity).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    loadRound(this, it, 0, android.R.color.transparent)
                }
            }
            titleTextView.visible()
            backButton.visible()
            // 设置触摸
            setIsTouchWiget(true)

            // 开始播放
            startPlayLogic()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the GSY manager, not just this player, and then detaches
        // the orientation listener.
        GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
    }

    override fun onPause() {
        super.onPause()
        player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player.onVideoResume()
    }
}
