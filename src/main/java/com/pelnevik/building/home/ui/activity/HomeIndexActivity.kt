/*
 * Hosts the project home screen for one project. It reads the project ID from the "ID" intent
 * extra and loads the fragment routed at home/simpleIndex into the container with that ID. When
 * the screen is destroyed, it clears the temporary token that SpLoginManager holds for the project
 * session.
 */
package com.pelnevik.building.home.ui.activity

import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.home.R
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 首页-项目首页
 */
@AndroidEntryPoint
@RouterAnno(
    host = "home",
    path = "project/index",
    desc = "首页-项目首页",
)
class HomeIndexActivity : Hilt_HomeIndexActivity() {

    private val projectId: String? by lazy { intent.getStringExtra("ID") }

    override fun getLayout(): Int = R.layout.home_activity_index

    override fun initListeners() {

    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        loadRootFragment(R.id.container, Router.with("home/simpleIndex")
            .putString( "ID", projectId )
            .navigate() as ISupportFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the temporary token that HomeProjectGroupActivity.onTokenResult saves just
        // before it opens this route, so the project-scoped token lasts only as long as this
        // screen.
        SpLoginManager.getInstance().removeTempToken()
    }


}
