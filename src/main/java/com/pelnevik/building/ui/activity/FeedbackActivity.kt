/*
 * Collects free-text feedback and sends it to FeedbackPresenter. On setup it focuses the text
 * field and opens the keyboard, and it keeps a character counter in step with typing. A click on
 * the first menu item, throttled, trims the text, rejects empty input with a hint toast, and
 * passes the space-formatted text to the presenter. The presenter answers through
 * feedbackComplete, which toasts the outcome, hides the keyboard and closes the screen.
 */
package com.pelnevik.building.ui.activity

import android.text.TextUtils
import android.view.Menu
import android.widget.EditText
import android.widget.TextView

import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.contract.FeedbackContract
import com.pelnevik.building.presenter.FeedbackPresenter
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.utils.RegularUtil
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 意见反馈
 */
@RouterAnno(
    host = "app",
    path = "feedback",
    desc = "用户反馈界面"
)
@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity<FeedbackPresenter>(), FeedbackContract.View {

    /**
     * Both views are looked up on first access, so they must not be read before the layout from
     * getLayout is in place.
     */
    private val contentView: EditText by lazy { findContentView() }
    private val countView: TextView by lazy { findCountView() }

    private fun findContentView(): EditText {
        return findViewById(R.id.tv_content)
    }

    private fun findCountView(): TextView {
        return findViewById(R.id.tv_count)
    }

    override fun getLayout(): Int {
        return R.layout.app_activity_feedback
    }

    override fun initEventAndData() {
        contentView.requestFocus()
        InputMethodUtil.showInputMethod(mContext, contentView)
    }

    override fun initListeners() {
        // The counter shows the raw length, spaces included, while submission trims: for "  hi "
        // the counter shows 5 but "hi" is sent.
        contentView.textChanges {
            updateCount(it)
        }
    }

    private fun updateCount(it: CharSequence) {
        countView.text = getString(R.string.app_feedback_count_format, it.length)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.app_menu_feedback, menu)
        // Only the item at index 0 of the inflated menu is wired to submission.
        val subscribe: Disposable =
            RxMenuItem.clicks(menu.getItem(0))
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    submitFeedback(it)
                }
        // Handed to addSubscribe so the click subscription is managed with the activity's other
        // subscriptions.
        addSubscribe(subscribe)
        return true
    }

    private fun submitFeedback(it: Any?) {
        val content: String = contentView.text.toString().trim()
        // Text made only of whitespace trims to empty and also gets the hint.
        if (TextUtils.isEmpty(content)) {
            toast(this, getString(R.string.app_feedback_hint))
            return
        }
        //格式化空格字符串
        val formatSpaceStr = RegularUtil.formatSpaceStr(content)
        mPresenter.feedback(formatSpaceStr)
    }

    override fun feedbackComplete(flag: Boolean) {
        // The screen finishes on failure too, so the typed text is not kept for a retry.
        toast(this, getString(if (flag) R.string.app_feedback_success else R.string.app_feedback_failed))
        InputMethodUtil.hiddenInputMethod(mContext, contentView)
        finish()
    }
}
