/*
 * Lets the user type a person entry and add it to the blacklist for the roster person passed in
 * the "DATA" extra. Typing updates a live character count, and the menu's submit action checks the
 * text is not empty before handing laborId and the text to the presenter. The presenter's success
 * callback toasts, returns RESULT_OK and closes the screen, while its progress and error callbacks
 * map to the loading dialog and a toast.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborBlacklistAddContract
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborBlacklistAddPresenter
import com.dortanor.base.core.ext.textChanges
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 花名册-加入黑名单界面
 */
@AndroidEntryPoint
@RouterAnno(desc = "劳务-花名册-加入黑名单界面", host = "labor", path = "roster/addBlacklist")
class LaborBlacklistAddActivity : Hilt_LaborBlacklistAddActivity<LaborBlacklistAddPresenter>(), LaborBlacklistAddContract.View {
    /**
     * Read once from the launching intent: API 33 and above use the typed getter, older versions
     * cast the untyped parcelable, so a missing or wrongly typed extra yields null.
     */
    private val personItem: LaborRosterPersonItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("DATA", LaborRosterPersonItem::class.java) else intent.getParcelableExtra<Parcelable>("DATA") as? LaborRosterPersonItem
    }
    private val personInput: EditText by lazy { findViewById(R.id.et_person) }
    private val personCountView: TextView by lazy { findViewById(R.id.tv_person_count) }

    override fun getLayout(): Int = R.layout.labor_activity_roster_blacklist_add

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        personInput.textChanges {
            // Puts the current input length into a format string, e.g. typing 12 characters shows
            // 12 in the count label.
            personCountView.text = getString(R.string.labor_blacklist_count_format, it.length)
        }
    }

    // 创建菜单
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_blacklist_add, menu)
        return true
    }

    // 处理菜单点击
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                submit()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun submit() {
        val person = personInput.text.toString()
        // Empty input stops here with a toast; whitespace-only text still passes.
        if (person.isEmpty()) {
            toast(R.string.labor_blacklist_input_empty)
            return
        }
        // laborId goes to the presenter as null when no person item arrived.
        mPresenter.addAction(personItem?.laborId, person)
    }

    override fun addSuccess() {
        // 加入成功
        toast("加入成功！")
        // The Intent carries no extras, so the caller learns of success only through RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = dismissLoading()

    override fun showError(code: Int, msg: String) = toast(msg)
}
