/*
 * Home screen fragment that adds project handling on top of its generated Hilt base class. It caps
 * the width of the toolbar title, and tapping the title opens the home/team route. In setHomeIndex
 * it stores login tokens and the project state, shows the project name, and then passes the index
 * on to the base class.
 */
package com.pelnevik.building.ui.fragment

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
import me.yokeyword.fragmentation.ISupportFragment

@AndroidEntryPoint
@FragmentAnno("home/index")
class ProjectIndexFragment : Hilt_ProjectIndexFragment() {

    companion object {
        fun newInstance(): ISupportFragment {
            return ProjectIndexFragment()
        }
    }

    private val toolbarTitleView: TextView by lazy { mRootView.findViewById<TextView>(R.id.toolbar_title) }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_index
    }

    override fun initEventAndData() {
        super.initEventAndData()
        // Caps the title at 90% of the screen width, e.g. 1080 * 9 / 10 = 972 px on a 1080 px
        // display.
        toolbarTitleView.maxWidth = mContext.displayWidth() * 9 / 10
    }

    override fun initListeners() {
        super.initListeners()
        toolbarTitleView.rxClick {
            //home/team
            Router.with(mContext)
                .host("home")
                .path("team")
                .forward()
        }
    }

    override fun setHomeIndex(init: Boolean, index: HomeIndex) {
        // Event 1003 is posted only for the first index delivered, guarded by the base class's
        // successLoaded flag.
        if (!successLoaded) {
            RxBus.post(BaseEvent<Any?>(1003L, null))
            successLoaded = true
        }

        if (index.hasProject) {
            // Only tokens present in the index overwrite the stored ones; a null token leaves the
            // old value in place.
            index.accessToken?.let { putString("sp_login_access_token", it) }
            index.refreshToken?.let { putString("sp_login_refresh_token", it) }
            SpUtil.getInstance().putBoolean("sp_login_project_state", true)
        }
        if (!index.projectName.isNullOrEmpty()) {
            toolbarTitleView.text = index.projectName
        }
        // The base class handles the index only after these values have been stored.
        super.setHomeIndex(init, index)
    }
}
