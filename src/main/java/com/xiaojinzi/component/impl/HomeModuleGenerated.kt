/*
 * Registers the home module with the component router: twelve page routes built from the
 * configured default scheme, plus one fragment factory stored under a path-like key. Only the
 * mapLocation route has a page interceptor, and it gives LocationInterceptor as a class, so the
 * named interceptor map stays empty. initFragment and destroyFragment form a pair around the same
 * key: the first registers a factory that builds a new HomeIndexSimpleFragment for each request,
 * and the second removes it. Global interceptors, regex routes, degrade rules, SPI and application
 * lifecycle objects are all left empty.
 */
package com.xiaojinzi.component.impl

import android.app.Application
import android.os.Bundle

import androidx.annotation.Keep

import com.pelnevik.building.common.router.interceptor.LocationInterceptor
import com.pelnevik.building.home.ui.activity.HomeIndexActivity
import com.pelnevik.building.home.ui.activity.HomeProjectGroupActivity
import com.pelnevik.building.home.ui.activity.HomeProjectListActivity
import com.pelnevik.building.home.ui.activity.HomeProjectSearchActivity
import com.pelnevik.building.home.ui.activity.HomeTeamActivity
import com.pelnevik.building.home.ui.activity.InspectionDetailActivity
import com.pelnevik.building.home.ui.activity.IotMonitorActivity
import com.pelnevik.building.home.ui.activity.IotMonitorTabActivity
import com.pelnevik.building.home.ui.activity.MapLocationActivity
import com.pelnevik.building.home.ui.activity.PersonnelManageActivity
import com.pelnevik.building.home.ui.activity.ProjectBoardActivity
import com.pelnevik.building.home.ui.activity.ProjectDetailActivity
import com.pelnevik.building.home.ui.fragment.HomeIndexSimpleFragment
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.PageInterceptorBean
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.fragment.FragmentManager
import com.xiaojinzi.component.impl.interceptor.InterceptorBean
import com.xiaojinzi.component.support.Function1

import kotlin.reflect.KClass

@ComponentGeneratedAnno
@ModuleApplicationAnno
@Keep
internal class HomeModuleGenerated : ModuleImpl() {

    /**
     * Matches the first path segment of every route URL and of the fragment key home/simpleIndex.
     */
    override fun getModuleName(): String = "home"

    override fun getPriority(): Int = 0

    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return listOf()
    }

    /**
     * The map is empty because the one page interceptor in initRouterList is given as a class, not
     * through a registered name.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return mapOf()
    }

    override fun initRegExRouterMap(): Map<String, RouterBean> {
        return mapOf()
    }

    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return listOf()
    }

    override fun initRouterList(): List<RouterBean> {
        val authority = Component.requiredConfig().defaultScheme
        // projectGroup and projectList have the same description, so only their URLs and
        // activities tell them apart.
        return listOf<RouterBean>(
            RouterBean("", "${authority}://home/project/board", "企业-项目看板界面", listOf(), ProjectBoardActivity::class),
            RouterBean("", "${authority}://home/inspectionChart", "企业-巡检详情", listOf(), InspectionDetailActivity::class),
            RouterBean("", "${authority}://home/mapLocation", "巡检-新增-位置显示界面", listOf(PageInterceptorBean(0, internalInterceptor = LocationInterceptor::class)), MapLocationActivity::class),
            RouterBean("", "${authority}://home/team", "首页-团队切换界面", listOf(), HomeTeamActivity::class),
            RouterBean("", "${authority}://home/projectSearch", "企业-项目列表搜索界面", listOf(), HomeProjectSearchActivity::class),
            RouterBean("", "${authority}://home/projectGroup", "企业-项目列表界面", listOf(), HomeProjectGroupActivity::class),
            RouterBean("", "${authority}://home/projectDetail", "首页-项目看板界面", listOf(), ProjectDetailActivity::class),
            RouterBean("", "${authority}://home/iotMonitor", "企业-物联监测", listOf(), IotMonitorActivity::class),
            RouterBean("", "${authority}://home/personnelManage", "企业-实名制", listOf(), PersonnelManageActivity::class),
            RouterBean("", "${authority}://home/projectList", "企业-项目列表界面", listOf(), HomeProjectListActivity::class),
            RouterBean("", "${authority}://home/project/index", "首页-项目首页", listOf(), HomeIndexActivity::class),
            RouterBean("", "${authority}://home/iotMonitorTab", "企业-物联监测-Tab页面", listOf(), IotMonitorTabActivity::class),
        )
    }

    override fun initFragment() {
		// This key must match the one passed to unregister in destroyFragment, or the registration
		// made here is never removed.
		FragmentManager.register("home/simpleIndex", object : Function1<Bundle, HomeIndexSimpleFragment> {
			override fun apply(t: Bundle?): HomeIndexSimpleFragment {
				// A null Bundle is replaced with an empty one, so the fragment always gets
				// non-null arguments. For example, a caller that passes no extras still supplies
				// an empty Bundle.
				val bundle = t ?: Bundle()
				// Creates a new fragment on every call and caches nothing, so each caller gets its
				// own instance.
				return HomeIndexSimpleFragment().apply {
					arguments = bundle
				}
			}
		})
    }

    override fun destroyFragment() {
		// Removes the factory that initFragment registered under the same key.
		FragmentManager.unregister("home/simpleIndex")
    }

    override fun initSpi(application: Application) {

    }

    override fun destroySpi() {

    }

    /**
     * Home adds no lifecycle objects, unlike conference, which returns a ConferenceApplication.
     */
    override fun initApplication(): List<IApplicationLifecycle> {
        return listOf(

        )
    }
}
