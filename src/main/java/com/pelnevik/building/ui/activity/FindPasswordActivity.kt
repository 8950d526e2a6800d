/*
 * Hosts the password-recovery flow. It reads the TYPE (default 0) and DATA extras from the
 * launching intent and gets a fragment from the "password/mobile" route carrying those same two
 * values. That fragment is loaded as the root into fl_container, and the toolbar is shown with an
 * empty title and no app bar line.
 */
package com.pelnevik.building.ui.activity

import android.os.Bundle

import com.pelnevik.building.R
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import me.yokeyword.fragmentation.ISupportFragment

@RouterAnno(
    host = "app",
    path = "find/password",
    desc = "首页"
)
@AndroidEntryPoint
class FindPasswordActivity : Hilt_FindPasswordActivity() {

    /**
     * Each extra is read from the intent once, on first use. DATA is null when absent and is
     * forwarded unchanged.
     */
    private val typeValue: Int by lazy { getTypeExtra() }
    private val dataValue: String? by lazy { getDataExtra() }

    private fun getDataExtra(): String? {
        return intent.getStringExtra("DATA")
    }

    private fun getTypeExtra(): Int {
        return intent.getIntExtra("TYPE", 0)
    }

    private fun getData(): String? {
        return dataValue
    }

    private fun getType(): Int {
        return typeValue
    }

    override fun getLayout(): Int {
        return R.layout.app_activity_find_password
    }

    override fun initEventAndData() {
        val fragment = Router.with("password/mobile")
            .putInt("TYPE", getType())
            .putString("DATA", getData())
            .navigate() as ISupportFragment
        // The routed result is cast to ISupportFragment because loadRootFragment needs that type.
        loadRootFragment(R.id.fl_container, fragment)
    }

    override fun initListeners() {

    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        setTitle("")
        setAppBarLineVisibility(false)
    }
}
