/*
 * Shows a form for creating a video meeting, or for editing one when a ConferenceRoomItem arrives
 * in the "DATA" extra. The chosen start and end times live in two Calendars, and each date picker
 * is bounded by the other Calendar and by the time the screen opened. The menu action calls
 * next(), which checks the fields in order, copies them into a single ApiMeetingAdd and hands it
 * to the presenter. The presenter then calls controlSuccess, which posts an RxBus event with code
 * 10001 and closes the screen.
 */
package com.pelnevik.building.conference.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceAddContract
import com.pelnevik.building.conference.data.api.ApiMeetingAdd
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.presenter.ConferenceAddPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.rx.RxBus
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
@RouterAnno(
    desc = "视频会议-创建会议界面",
    host = "conference",
    path = "add"
)
class ConferenceAddActivity : Hilt_ConferenceAddActivity<ConferenceAddPresenter>(), ConferenceAddContract.View {
    /**
     * A null value means create mode; it also decides the title, the menu label and the meetingId
     * given to ApiMeetingAdd. On API 33 and above the typed lookup is used; below that, an extra
     * of another type becomes null through the safe cast.
     */
    private val roomItem: ConferenceRoomItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", ConferenceRoomItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? ConferenceRoomItem
        }
    }
    /**
     * Holds the current time with seconds and milliseconds zeroed, so all comparisons work in
     * whole minutes. Being lazy, it is fixed at its first access and serves as the earliest start
     * the picker allows.
     */
    private val nowCalendar: Calendar by lazy {
        Calendar.getInstance().also {
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }
    }
    private val startCalendar: Calendar by lazy {
        Calendar.getInstance().also { it.timeInMillis = nowCalendar.timeInMillis }
    }
    /**
     * Defaults to one day after the current time, for example 10:30 on the 5th gives 10:30 on the
     * 6th.
     */
    private val endCalendar: Calendar by lazy {
        Calendar.getInstance().also {
            it.timeInMillis = nowCalendar.timeInMillis
            it.add(Calendar.DATE, 1)
        }
    }

    /**
     * Built once with the edited meeting's id, or null when creating, and reused. next()
     * overwrites every field before each submit, so a repeated tap sends the latest form values.
     */
    private val apiMeetingAdd: ApiMeetingAdd by lazy {
        ApiMeetingAdd(roomItem?.meetingId)
    }

    private val nameInput: EditText by lazy { findViewById(R.id.et_name) }
    private val hostPwdInput: EditText by lazy { findViewById(R.id.et_pwd) }
    private val startTimeView: TextView by lazy { findViewById(R.id.tv_start_time) }
    private val endTimeView: TextView by lazy { findViewById(R.id.tv_end_time) }
    private val openCheckBox: CheckBox by lazy { findViewById(R.id.cb_open) }
    private val openLine: View by lazy { findViewById(R.id.line_open) }
    private val pwdTitleView: TextView by lazy { findViewById(R.id.tv_conference_pwd_title) }
    private val pwdInput: EditText by lazy { findViewById(R.id.tv_conference_pwd) }
    private val remarkInput: EditText by lazy { findViewById(R.id.et_remark) }


    override fun getLayout(): Int {
        return R.layout.conference_activity_add
    }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
    }

    /**
     * The start picker allows times from the current minute up to the current end time. The end
     * picker allows times from the current start up to three days after it, so the end can never
     * be set more than three days past the start.
     */
    override fun initListeners() {
        //开始时间
        startTimeView.rxClick {
            showDatePicker(startTimeView, startCalendar, nowCalendar, endCalendar)
        }
        //结束时间
        endTimeView.rxClick {
            //开始时间加3天
            showDatePicker(endTimeView, endCalendar, startCalendar,
                Calendar.getInstance().also { it.timeInMillis = startCalendar.timeInMillis }.also { it.add(Calendar.DATE,3) }
            )
        }

        remarkInput.textChanges {
            // Posted so that lineCount is read after the view has laid out the changed text.
            remarkInput.post {
                remarkInput.gravity = if (remarkInput.lineCount > 1) {
                    //多行左对齐
                    Gravity.START
                } else {
                    //单行右对齐
                    Gravity.END
                }
            }
        }
        // The password title, divider and input follow the open state. Unticking open clears any
        // old password, so the user must enter a new one.
        openCheckBox.setOnCheckedChangeListener { _, isChecked ->
            openLine.gone { isChecked }
            pwdTitleView.gone { isChecked }
            pwdInput.gone { isChecked }
            if (!isChecked){
                pwdInput.setText(null)
            }
        }

        // In create mode only the default times are shown; the other fields stay empty.
        if (roomItem == null) {
            setStartTime(startCalendar.timeInMillis)
            setEndTime(endCalendar.timeInMillis)
        } else {
            title = "修改会议信息"
            //编辑
            fillForm(roomItem!!)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.conference_menu_add, menu)
        // In edit mode, changeTitle renames menu item 0 to "保存".
        if (roomItem!=null) {
            menu.changeTitle(0,"保存")
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            next()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 填充表单
     */
    private fun fillForm(item:ConferenceRoomItem){
        nameInput.setText(item.meetingName)
        hostPwdInput.setText(item.hostPassword)
        setStartTime(item.startTime)
        setEndTime(item.endTime)
        // The checkbox is set before the meeting password so that the listener's clearing cannot
        // wipe the password loaded just after it.
        openCheckBox.isChecked = item.meetingIsOpen == 1
        pwdInput.setText(item.meetingPassword)
        remarkInput.setText(item.remarks)
    }

    /**
     * 下一步
     */
    private fun next() {
        // Checks run in this order, and the first one that fails shows a toast and stops the
        // submit.
        val meetingName = nameInput.text.toString().trim()
        if (meetingName.isEmpty()) {
            toast("请输入会议名称")
            return
        }
        val hostPwd = hostPwdInput.text.toString().trim()
        if (hostPwd.isEmpty()){
            toast("请输主持密码")
            return
        }
        // Only a minimum length is checked: a 5-character password is rejected and an 8-character
        // one is accepted.
        if (hostPwd.length < 6){
            toast("请输入6位主持密码")
            return
        }
        val startTime = startTimeView.text.toString().trim()
        if (startTime.isEmpty()) {
            toast("请选择开始时间")
            return
        }
        val endTime = endTimeView.text.toString().trim()
        if (endTime.isEmpty()) {
            toast("请选择结束时间")
            return
        }
        // The pickers already block a start later than the end, so equal minutes is the only bad
        // order left to catch, such as both at 10:30.
        if (startCalendar.timeInMillis == endCalendar.timeInMillis){
            toast("会议开始时间与结束时间不能相同")
            return
        }
        val pwd = pwdInput.text.toString().trim()
        // A password is required only when the meeting is not open.
        if (!openCheckBox.isChecked && pwd.isEmpty()) {
            toast("请输入会议密码")
            return
        }
        if (!openCheckBox.isChecked && pwd.length < 6){
            toast("请输入6位会议密码")
            return
        }
        val remark = remarkInput.text.toString().trim()

        apiMeetingAdd.meetingName = meetingName
        apiMeetingAdd.hostPassword = hostPwd
        apiMeetingAdd.startTime = startCalendar.timeInMillis
        apiMeetingAdd.endTime = endCalendar.timeInMillis
        apiMeetingAdd.meetingIsOpen = if (openCheckBox.isChecked) 1 else 0
        // An open meeting always sends an empty password, whatever the hidden field held.
        apiMeetingAdd.meetingPassword = if(openCheckBox.isChecked) "" else pwd
        apiMeetingAdd.remarks = remark
        mPresenter.addMeeting(apiMeetingAdd)
    }

    /**
     * 设置开始时间
     * @param time Long
     */
    private fun setStartTime(time: Long) {
        // The Calendar is truncated to the minute, but the label is formatted from the raw time
        // that was passed in.
        startCalendar.timeInMillis = time
        startCalendar.set(Calendar.SECOND, 0)
        startCalendar.set(Calendar.MILLISECOND, 0)

        startTimeView.text = TimeFormatUtils.getTime(
            time,
            TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING
        )
    }

    /**
     * 设置结束时间
     * @param time Long
     */
    private fun setEndTime(time: Long) {
        endCalendar.timeInMillis = time
        endCalendar.set(Calendar.SECOND, 0)
        endCalendar.set(Calendar.MILLISECOND, 0)

        endTimeView.text = TimeFormatUtils.getTime(
            time,
            TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING
        )
    }

    /**
     * 选择日期Time
     */
    private fun showDatePicker(
        timeLabel: TextView,
        selectCalendar: Calendar,
        startTime: Calendar,
        endTime: Calendar
    ) {
        // Closes the soft keyboard before the picker appears.
        InputMethodUtil.hiddenInputMethod(mContext)
        // The flag array turns on the first five picker columns and turns off the sixth.
        createDatePicker(
            current = selectCalendar,
            start = startTime,
            end = endTime,
            type = booleanArrayOf(true, true, true, true, true, false)
        ) { date, view ->
            val tv = view as TextView
            // The picked time is truncated to the minute and checked against the other Calendar.
            // If it conflicts, a toast is shown and the old value stays.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date.time
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (tv == startTimeView && calendar.timeInMillis > endCalendar.timeInMillis) {
                toast("会议开始时间不能晚于结束时间")
            } else if (tv == endTimeView && calendar.timeInMillis < startCalendar.timeInMillis) {
                toast("会议结束时间不能早于开始时间")
            } else {
                // The view that was clicked tells which Calendar to update; it is the label passed
                // to show().
                if (view == startTimeView)
                    setStartTime(date.time)
                else
                    setEndTime(date.time)
            }
        }.show(timeLabel)
    }


    /**
     * An empty id is reported as a new meeting and any other id as an edit. The id is then posted
     * under event code 10001 before the screen closes.
     */
    override fun controlSuccess(meetingId: String?) {
        if (meetingId.isNullOrEmpty()){
            toast("新增成功")
        }else{
            toast("修改成功")
        }
        RxBus.post(BaseEvent<String?>(
            10001L,meetingId
        ))
        finish()
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * The error code is ignored; only the message is shown.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}
