/*
 * Screen for editing a name: it prefills the field from the DATA extra, focuses it and opens the
 * keyboard, then returns the edited text to the caller as a RESULT_OK Intent under the same DATA
 * key. Leaving through the home button hides the keyboard and finishes without setting a result,
 * so the caller gets the default cancelled result.
 */
package com.pelnevik.building.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.TextView
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.user.R
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    host = "user",path = "change/name",desc = "修改名字页面"
)
class UserChangeNameActivity : SimpleActivity() {
    private val nameEditText by lazy { findViewById<CleanableEditText>(R.id.mChangeName) }
    private val saveView by lazy { findViewById<TextView>(R.id.mSave) }
    /**
     * getStringExtra returns null when the caller passes no DATA, and setText(null) then leaves
     * the field empty.
     */
    private val initialName by lazy { intent.getStringExtra("DATA") }

    override fun getLayout(): Int {
        return R.layout.user_activity_change_name
    }

    override fun initEventAndData() {
        nameEditText.setText(initialName)
        focusNameInput()
    }

    override fun initListeners() {
        saveView.rxViewClick {
            val str = nameEditText.text.toString()
            // Only the empty string is rejected; a name made of spaces passes and is returned as
            // it is.
            if (str.isNotEmpty()) {
                val data = Intent()
                data.putExtra("DATA", str)
                setResult(Activity.RESULT_OK, data)
                // The keyboard is hidden before finish so it does not linger over the previous
                // screen.
                InputMethodUtil.hiddenInputMethod(mContext, nameEditText)
                finish()
            } else {
                toast(getString(R.string.user_info_change_name_empty))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            InputMethodUtil.hiddenInputMethod(mContext, nameEditText)
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }



    private fun focusNameInput() {
        nameEditText.requestFocus()
        InputMethodUtil.showInputMethod(mContext, nameEditText)
    }

}
