/*
 * Searches for a conference room by the name the user types. On setup the name field takes focus
 * and the keyboard is brought up for it. The query button is enabled only while the field holds
 * text, and a click sends the trimmed text to the presenter's loadDetail. The presenter answers
 * with setDetail, which opens the conference detail route with the result as the "DATA"
 * parcelable, or with showError, which toasts the message.
 */
package com.pelnevik.building.conference.ui.activity

import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceQueryContract
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.presenter.ConferenceQueryPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
        host = "conference",
        path = "query",
        desc = "视频会议-查询会议界面"
)
class ConferenceQueryActivity :
        Hilt_ConferenceQueryActivity<ConferenceQueryPresenter>(),
        ConferenceQueryContract.View {
    override fun getLayout(): Int {
        return R.layout.conference_activity_query
    }

    private val nameInput by lazy { findViewById<EditText>(R.id.et_name) }
    private val queryButton by lazy { findViewById<TextView>(R.id.btn_query) }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Focus is requested first so the keyboard opened next is attached to the name field.
        nameInput.requestFocus()
        InputMethodUtil.showInputDelay(
                mContext,
                nameInput
        )
    }

    override fun initListeners() {
        queryButton.rxClick {
            // The text is trimmed here but not in the enable check below, so a field of only
            // spaces enables the button and then sends an empty string.
            val content = nameInput.text.toString().trim()
            mPresenter.loadDetail(content)
        }

        nameInput.textChanges {
            queryButton.isEnabled = it.isNotEmpty()
        }
    }

    override fun showProgress() {
        // Progress uses the base class's loading dialog, because this screen has no swipe refresh
        // layout.
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops, for example after setDetail opens the
        // detail screen.
        InputMethodUtil.hiddenInputMethod(mContext)
    }

    override fun setDetail(info: ConferenceRoomItem?) {
        // A null result opens nothing, and the user stays on the query screen.
        info?.let {
            Router.with(mContext)
                    .host("conference")
                    .path("detail")
                    .putParcelable("DATA",it)
                    .forward()
        }
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }


}
