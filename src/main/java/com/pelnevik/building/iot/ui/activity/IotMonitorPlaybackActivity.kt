/*
 * Lists a camera's recorded clips for one chosen day and plays the selected clip, with a seek bar
 * whose positions 0 to PROGRESS_MAX_VALUE map onto the clip's start and stop times. Picking a date
 * builds a whole-day range and asks the presenter for clips, which come back through
 * setPlaybackList. Choosing a clip first stops any current playback; pendingPlayback then delays
 * the restart until stopPlaybackSuccess. The shared field mStatus decides what the play button,
 * pause and resume do: resumePlay sets it to 3 and pausePlay sets it to 4. Rotation moves the seek
 * bar with new constraints.
 */
package com.pelnevik.building.iot.ui.activity

import android.content.res.Configuration
import android.transition.TransitionManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.presenter.MonitorPlayPresenter
import com.pelnevik.building.iot.ui.adapter.MonitorPlaybackAdapter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
@RouterAnno(
    host = "iot",
    path = "monitor/playback",
    desc = "物联-监控-回放界面"
)
class IotMonitorPlaybackActivity : Hilt_IotMonitorPlaybackActivity() {
    companion object {
        /**
         * seekBar进度最大值
         */
        const val PROGRESS_MAX_VALUE = 1000
    }

    override fun getLayout(): Int {
        return R.layout.iot_activity_monitor_playback
    }

    // 日期选择
    private val calendarText: TextView by lazy { findViewById(R.id.tv_calendar) }
    // 播放控制
    private val menuLayout by lazy<ConstraintLayout> { findViewById(R.id.live_menu) }
    // 进度条
    private val seekBarLayout by lazy<LinearLayout> { findViewById(R.id.ll_seekbar) }
    /**
     * Stays disabled until startPlayPlayer gives the player a clip, so it cannot be dragged before
     * then.
     */
    private val playSeekBar by lazy<SeekBar> { findViewById(R.id.play_seek_bar) }
    // 起始时间
    private val startTimeText by lazy<TextView> { findViewById(R.id.tv_start_time) }
    // 结束时间
    private val endTimeText by lazy<TextView> { findViewById(R.id.tv_end_time) }
    /**
     * Holds the number of clips in the last list passed to setPlaybackList.
     */
    private val countText by lazy<TextView> { findViewById(R.id.tv_count) }
    // Rv
    private val deviceList by lazy<RecyclerView> { findViewById(R.id.rv_device) }
    // 选中的日期
    private val selectedCalendar: Calendar by lazy { Calendar.getInstance() }
    // 搜索开始
    private val startCalendar: Calendar by lazy { Calendar.getInstance() }
    // 搜索结束
    private val endCalendar: Calendar by lazy { Calendar.getInstance() }
    // Adapter
    private val playbackAdapter: MonitorPlaybackAdapter by lazy { MonitorPlaybackAdapter(null) }
    // 当前正在播放的
    private var currentRecordFile: EZDeviceRecordFile? = null
    // 是否需要执行播放回放
    private var pendingPlayback = false

    /**
     * Shows the seek bar and binds the list, then loads the clips for the current day.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        seekBarLayout.visibility = View.VISIBLE
        topMenu.text = getString(R.string.iot_monitor_realplay_title)
        playSeekBar.isEnabled = false
        playSeekBar.max = PROGRESS_MAX_VALUE

        RecyclerViewHelper.initRecyclerViewG(
            mContext,
            deviceList,
            playbackAdapter,
            2
        )

        // 默认加载今天的回放数据
        reloadPlayback()
    }

    override fun initListeners() {
        super.initListeners()
        rxClick(mLivePlayBtn) {
            // The branches are tried in order. With no clip and status not 3, the first listed
            // clip becomes current; on an empty list it is null and updateTimeRange does nothing.
            // With a clip and status 4, playback resumes. Status 3 pauses. Status 2 only refills
            // the time labels and starts the play check.
            if (currentRecordFile == null && mStatus != 3) {
                val list = playbackAdapter.data
                currentRecordFile = list.firstOrNull()
                // 加载第一个
                playbackAdapter.setCurrentVideo(currentRecordFile)
                updateTimeRange()
            } else if (currentRecordFile != null && mStatus == 4) {
                resumePlay()
            } else if (mStatus == 3) {
                pausePlay()
            } else if (mStatus == 2) {
                updateTimeRange()
            }
        }

        rxClick(calendarText) {
            InputMethodUtil.hiddenInputMethod(mContext)
            datePicker.show(calendarText)
        }

        rxClick(topMenu) {
            finish()
        }

        playbackAdapter.setOnItemClickListener { adapter, view, position ->
            val deviceFile = adapter.getItem(position) as EZDeviceRecordFile
            // Clips are matched by start and stop time, so tapping the current clip does nothing.
            // When no clip is current, both comparisons differ and the tapped clip is always
            // selected.
            if (deviceFile.startTime != currentRecordFile?.startTime || deviceFile.stopTime != currentRecordFile?.stopTime) {
                selectRecord(deviceFile)
            }
        }

        playSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags rewrite the start label, showing the time under the thumb.
                // Updates set by updateProgress arrive with fromUser false and are skipped.
                if (fromUser && currentRecordFile != null) {
                    val time = progressToTime(currentRecordFile!!, progress)
                    val timeStr =
                        timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_HOUR, time)
                    startTimeText.text = timeStr
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Pauses playback while the thumb is held, if status is 3.
                onStopAction()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                // Dropping the thumb at the very end stops playback instead of seeking to the
                // clip's stop time.
                if (progress == PROGRESS_MAX_VALUE) {
                    // 跳转到进度最后的位置, 直接停止
                    stopPlayAction()
                } else if (currentRecordFile != null) {
                    val time = progressToTime(currentRecordFile!!, progress)
                    val c = Calendar.getInstance()
                    c.time = Date(time)

                    // 播放
                    if (mStatus != 3 || mStatus != 4) {
                        updateTimeRange()
                    }
                    // The seek runs 100 ms later on the main thread, so it comes after the
                    // updateTimeRange call above.
                    Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe {
                            cloudVideoPlayer?.seekPlayback(c)
                        }
                }
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the seek bar constraints for the new orientation.
        applyOrientation(newConfig.orientation)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_monitor_playback, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The playback menu action closes this screen, like the top title.
        if (item.itemId == R.id.action_playback) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResumeAction() {
        // Resumes only a clip that was paused, meaning status 4.
        if (currentRecordFile != null && mStatus == 4) {
            resumePlay()
        }
    }

    override fun onStopAction() {
        if (mStatus == 3) {
            pausePlay()
        }
    }

    /**
     * Stops playback before releasing the player.
     */
    override fun releasePlayer() {
        cloudVideoPlayer?.stopPlayback()
        cloudVideoPlayer?.release()
    }

    override fun setPlaybackList(list: List<EZDeviceRecordFile>) {
        countText.text = getString(R.string.iot_monitor_playback_count, list.size)
        // Clears the highlighted clip in the new list, but currentRecordFile itself is kept.
        playbackAdapter.setCurrentVideo(null)
        deviceList.setListData(list, playbackAdapter, false)
    }

    override fun stopPlayPlayer() {
        cloudVideoPlayer?.stopPlayback()
        resetProgressUi()
    }

    override fun onVideoLevelChange() {
        // Reselects the same clip. Unless status is 2, this stops it and restarts it once
        // stopPlaybackSuccess arrives.
        if (currentRecordFile != null) {
            selectRecord(currentRecordFile!!)
        }
    }

    override fun stopPlaybackSuccess() {
        // Acts only when selectRecord asked for a stop. The flag is cleared first so a later stop
        // callback does not start playback again.
        if (pendingPlayback) {
            pendingPlayback = false
            // 执行播放
            updateTimeRange()
        }
    }

    override fun startPlayPlayer() {
        // Passes the chosen clip to the player and enables seeking. Nothing happens when no clip
        // is chosen.
        if (currentRecordFile != null) {
            cloudVideoPlayer?.startPlayback(currentRecordFile!!)
            playSeekBar.isEnabled = true
        }
    }

    // 设置默认日历
    private val datePicker by lazy {
        createDatePicker(
            start = null,
            end = null,
            current = Calendar.getInstance()
        ) { date, _ ->
            val pickDate = Calendar.getInstance()
            pickDate.timeInMillis = date.time
            // 判断是否属于同一天
            if (!TimeFormatUtils.isSameDay(pickDate, selectedCalendar)) {
                selectedCalendar.timeInMillis = date.time
                reloadPlayback()
            }
        }
    }

    /**
     * 手机横竖屏适配
     */
    private fun applyOrientation(orientation: Int) {
        // Copies the menu layout's current constraints and removes the seek bar from any vertical
        // chain before reconnecting it.
        val constraint = ConstraintSet()
        constraint.clone(menuLayout)
        constraint.removeFromVerticalChain(R.id.ll_seekbar)
        // In landscape the bar spans the width with 16 dp side margins and sits 40 dp above the
        // bottom. In portrait it fits between the play and sound buttons and is tied to the
        // parent's top and bottom.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                dp2px(16f)
            )
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                dp2px(16f)
            )
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                dp2px(40f)
            )
        } else {
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.START,
                R.id.live_play_btn,
                ConstraintSet.END,
                dp2px(0f)
            )
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.END,
                R.id.live_sound,
                ConstraintSet.START,
                dp2px(0f)
            )
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                dp2px(0f)
            )
            constraint.connect(
                R.id.ll_seekbar,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                dp2px(0f)
            )
        }
        // Animates the constraint change.
        TransitionManager.beginDelayedTransition(menuLayout)
        constraint.applyTo(menuLayout)
    }

    private fun selectRecord(deviceFile: EZDeviceRecordFile) {
        // When status is not 2, current playback is stopped and the start waits for
        // stopPlaybackSuccess. Otherwise the labels are filled and the play check starts at once.
        if (mStatus != 2) {
            pendingPlayback = true
            // 先停掉当前的回放视频
            stopPlayAction()
        }
        currentRecordFile = deviceFile
        playbackAdapter.setCurrentVideo(currentRecordFile)
        if (!pendingPlayback) {
            updateTimeRange()
        }
    }

    /**
     * 更新时间范围
     */
    private fun updateTimeRange() {
        // Does nothing when no clip is chosen. Otherwise it shows the clip's bounds and calls
        // startCheckPlayInfo.
        currentRecordFile?.let {
            startTimeText.text = timeFormat(
                TimeFormatUtils.DATE_FORMAT_DATE_HOUR,
                it.startTime.timeInMillis
            )
            endTimeText.text = timeFormat(
                TimeFormatUtils.DATE_FORMAT_DATE_HOUR,
                it.stopTime.timeInMillis
            )
            startCheckPlayInfo()
        }
    }

    /**
     * 重新加载回放数据
     */
    private fun reloadPlayback() {
        // Stops playback before changing the day, then queries from 00:00:00.000 to 23:59:59.999
        // of the selected date.
        stopPlayAction()
        setDayRange(selectedCalendar)
        calendarText.text =
            timeFormat(TimeFormatUtils.DATE_FORMAT_DATE, selectedCalendar.timeInMillis)
        // A missing or empty channel string becomes channel 0. Otherwise the string is parsed as
        // an integer.
        val channelNo = if (cameraInfo?.channel.isNullOrEmpty()) 0 else cameraInfo?.channel?.toInt()
        mPresenter.loadPlayback(cameraInfo?.deviceSerial, channelNo ?: 0, startCalendar, endCalendar)
    }

    /**
     * 切换到暂停的状态
     */
    private fun pausePlay() {
        // Stops recording and switches the UI before setting status 4 and pausing the player.
        stopRecord()
        stopPlayUI()
        // 修改状态
        mStatus = 4
        cloudVideoPlayer?.ezPlayer?.pausePlayback()
    }

    /**
     * 继续播放
     */
    private fun resumePlay() {
        // Turns sound back on, resumes the player, sets status 3 and restores the playing UI.
        cloudVideoPlayer?.openSound()
        cloudVideoPlayer?.ezPlayer?.resumePlayback()
        // 修改状态
        mStatus = 3
        // 设置播放的UI
        handlePlaySuccess()
    }

    /**
     * Both bounds are copied from the given day and then clamped. For example, 15:20 gives
     * 00:00:00.000 to 23:59:59.999 of that same day.
     */
    private fun setDayRange(currentCalendar: Calendar) {
        startCalendar.time = currentCalendar.time
        endCalendar.time = currentCalendar.time
        startCalendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        endCalendar.apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
    }

    private fun resetProgressUi() {
        // Moves the thumb back to 0 and resets both time labels to their default text.
        playSeekBar.progress = 0
        startTimeText.text = getString(R.string.iot_monitor_playback_default_time)
        endTimeText.text = getString(R.string.iot_monitor_playback_default_time)
    }

    override fun updateRecordTime() {
        super.updateRecordTime()
        // Progress follows the player's on-screen time only while status is 3. When that time is
        // null, the update is skipped.
        if (mStatus == 3) {
            cloudVideoPlayer?.ezPlayer?.osdTime?.apply { updateProgress(this) }
        }
    }

    /**
     * 更新进度
     */
    private fun updateProgress(osdTime: Calendar) {
        val timeInMillis = osdTime.timeInMillis
        val start = currentRecordFile?.startTime?.timeInMillis ?: 0L
        val end = currentRecordFile?.stopTime?.timeInMillis ?: 0L
        // The multiplication is done in Long before converting to Double. For example, with start
        // 10:00:00 and end 10:10:00 (600000 ms), an on-screen time of 10:03:00 gives 180000 × 1000
        // / 600000 = 300.
        val progress = ((timeInMillis - start) * PROGRESS_MAX_VALUE).toDouble() / (end - start)
        playSeekBar.progress = progress.toInt()
        val startTimeStr =
            timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_HOUR, timeInMillis)
        startTimeText.text = startTimeStr
    }

    private fun progressToTime(recordFile: EZDeviceRecordFile, progress: Int): Long {
        val timeInMillis = recordFile.startTime.timeInMillis
        val diff = (
                recordFile.stopTime.timeInMillis - timeInMillis
                ) / PROGRESS_MAX_VALUE
        // diff is whole milliseconds per step, and integer division truncates it. A 10-minute clip
        // gives 600 ms, so progress 300 maps to start plus 180000 ms. Because of the truncation,
        // progress 1000 can land up to 999 ms before stopTime.
        return timeInMillis + progress * diff
    }
}
