/*
 * Hosts the registration flow: it clears the toolbar title and line, then loads the fragment
 * resolved from the "register/mobile" route into fl_container as the root fragment.
 */
package com.pelnevik.building.ui.activity

import android.os.Bundle
import com.pelnevik.building.R
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import me.yokeyword.fragmentation.ISupportFragment

@AndroidEntryPoint
class RegisterActivity : Hilt_RegisterActivity() {
    override fun getLayout(): Int = R.layout.app_activity_register

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        title = ""
        setAppBarLineVisibility(false)
    }

    override fun initEventAndData() {
        // The router's result is cast to ISupportFragment, and the cast throws if the route yields
        // anything else.
        loadRootFragment(R.id.fl_container, Router.with("register/mobile").navigate() as ISupportFragment)
    }

    override fun initListeners() {

    }
}
