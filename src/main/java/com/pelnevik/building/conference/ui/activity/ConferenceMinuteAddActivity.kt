/*
 * The meeting-minutes entry screen has three text fields, attendees, key points and remarks. Each
 * field updates its own counter label with the current character count, using one shared format
 * string. The toolbar's submit item only shows a toast, so nothing is sent from this screen.
 */
package com.pelnevik.building.conference.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceMinuteAddContract
import com.pelnevik.building.conference.presenter.ConferenceMinuteAddPresenter
import com.dortanor.base.core.ext.textChanges
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(desc = "视频会议-纪要界面", host = "conference", path = "minuteAdd")
class ConferenceMinuteAddActivity :
    Hilt_ConferenceMinuteAddActivity<ConferenceMinuteAddPresenter>(),
    ConferenceMinuteAddContract.View {
    /**
     * The fields come in edit-and-counter pairs, each found by findViewById on first use.
     */
    private val personEdit by lazy { findViewById<EditText>(R.id.et_person) }
    private val personCountView by lazy { findViewById<TextView>(R.id.tv_person_count) }
    private val pointEdit by lazy { findViewById<EditText>(R.id.et_point) }
    private val pointCountView by lazy { findViewById<TextView>(R.id.tv_point_count) }
    private val remarkEdit by lazy { findViewById<EditText>(R.id.et_remark) }
    private val remarkCountView by lazy { findViewById<TextView>(R.id.tv_remark_count) }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun getLayout(): Int {
        return R.layout.conference_activity_minute_add
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        // Every keystroke rewrites the counter with the untrimmed length, so spaces count too.
        personEdit.textChanges {
            personCountView.text = getString(
                R.string.conference_label_count_format, it.length
            )
        }
        pointEdit.textChanges {
            pointCountView.text = getString(
                R.string.conference_label_count_format, it.length
            )
        }
        remarkEdit.textChanges {
            remarkCountView.text = getString(
                R.string.conference_label_count_format, it.length
            )
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * Logout completion from the presenter is accepted but causes no change here.
     */
    override fun logoutComplete() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.conference_menu_submit, menu)
        // Returning true makes the inflated submit menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Submitting only shows a toast. The fields are not read and the screen stays open.
        if (item.itemId == R.id.action_add) {
            toast("提交会议纪要")
            return true
        }
        // Other items, such as the toolbar's up button, fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
