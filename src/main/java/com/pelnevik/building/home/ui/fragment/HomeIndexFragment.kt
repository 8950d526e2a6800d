/*
 * Home tab fragment that fits the project name into the toolbar, opens the team screen through the
 * router when the title is tapped, and handles incoming home data before passing it on to the
 * parent class. The data handler posts a one-time bus event, stores login tokens and a project
 * flag in shared preferences, and updates the title.
 */
package com.pelnevik.building.home.ui.fragment

import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.putString
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.SpUtil
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * @desc 首页
 */
@AndroidEntryPoint
@FragmentAnno("home/index")
class HomeIndexFragment : Hilt_HomeIndexFragment() {

    private val toolbarTitle by lazy {
        mRootView.findViewById<TextView>(R.id.toolbar_title)
    }

    override fun getLayoutId(): Int = R.layout.home_fragment_index

    override fun initEventAndData() {
        super.initEventAndData()
        // Caps the title at nine tenths of the screen width, multiplying before the integer
        // divide; for example, 1080 px gives 1080*9/10 = 972 px.
        toolbarTitle.maxWidth=mContext.displayWidth()*9/10
    }

    override fun initListeners() {
        super.initListeners()
        toolbarTitle.rxClick {
            Router.with(mContext)
                    .host("home")
                    .path("team")
                    .forward()
        }
    }

    override fun setHomeIndex(init: Boolean, index: HomeIndex) {
        // Event 1003 is posted only on the first delivery, because the flag is set right after, so
        // later reloads skip it.
        if(!successLoaded){
            RxBus.post(BaseEvent<Any>(1003L, null))
            successLoaded=true

        }
        // Tokens are stored only when a project exists, and a null token leaves the stored value
        // as it was. The project-state flag is set to true even when both tokens are null.
        if(index.hasProject){
            if(index.accessToken!=null){
                putString("sp_login_access_token", index.accessToken)

            }
            if(index.refreshToken!=null){
                putString("sp_login_refresh_token", index.refreshToken)

            }
            SpUtil.getInstance().putBoolean("sp_login_project_state",true)
        }

        // A null or empty name keeps the title that is already shown.
        if (!index.projectName.isNullOrEmpty()) {
            toolbarTitle.text = index.projectName
        }
        super.setHomeIndex(init,index)
    }
}
