/*
 * Routed as "home/simpleIndex", it shows the simple index layout and, after the base class handles
 * each home index, puts a non-empty project name into the activity title.
 */
package com.pelnevik.building.home.ui.fragment

import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.xiaojinzi.component.anno.FragmentAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@FragmentAnno("home/simpleIndex")
class HomeIndexSimpleFragment : Hilt_HomeIndexSimpleFragment() {
    override fun getLayoutId() = R.layout.home_fragment_simple_index

    override fun setHomeIndex(init: Boolean, index: HomeIndex) {
        super.setHomeIndex(init, index)
        if (!index.projectName.isNullOrEmpty()) activity?.title = index.projectName
    }
}
