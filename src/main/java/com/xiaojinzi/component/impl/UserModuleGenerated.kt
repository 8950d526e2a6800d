/*
 * Describes the "user" module to the component router: its name, priority, page routes and one
 * service. The framework-facing methods return empty lists or maps for interceptors, regex routes,
 * degrades and application lifecycles, so only the route list and the service hooks carry content.
 * initSpi and destroySpi are a pair that share the key made of UserService::class plus the same
 * name argument. Every route path starts with the scheme from Component.requiredConfig(), so that
 * config must be available before initRouterList runs.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.common.router.service.UserService
import com.pelnevik.building.user.router.UserServiceImpl
import com.pelnevik.building.user.ui.activity.SettingsActivity
import com.pelnevik.building.user.ui.activity.UserChangeNameActivity
import com.pelnevik.building.user.ui.activity.UserComplaintActivity
import com.pelnevik.building.user.ui.activity.UserDateActivity
import com.pelnevik.building.user.ui.activity.UserInfoActivity
import com.pelnevik.building.user.ui.activity.UserProjectListActivity
import com.pelnevik.building.user.ui.activity.UserRoleListActivity
import com.pelnevik.building.user.ui.activity.UserSalaryActivity
import com.pelnevik.building.user.ui.activity.UserVerifiedActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.SingletonCallable

import kotlin.reflect.KClass

/**
 * 模块名字是 [UserModuleGenerated.getModuleName] 的模块的的信息类
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationAnno
class UserModuleGenerated : ModuleImpl() {

    /**
     * The module is identified by the fixed string "user", which also appears as the host segment
     * of every path in initRouterList.
     */
    override fun getModuleName(): String {
        return "user"
    }

    /**
     * Returns a fixed 0 with no other logic.
     */
    override fun getPriority(): Int {
        return 0
    }

    /**
     * With an empty list, this module adds no application lifecycle callbacks.
     */
    override fun initApplication(): List<IApplicationLifecycle> {
        return emptyList()
    }

    /**
     * No global interceptors, so every route below is matched without extra interception from this
     * module.
     */
    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return emptyList()
    }

    /**
     * Empty, so no interceptor can be looked up by name from this module.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return emptyMap()
    }

    /**
     * No regex routes; only the exact paths in initRouterList apply.
     */
    override fun initRegExRouterMap(): Map<String, RouterBean> {
        return emptyMap()
    }

    /**
     * No degrade entries, so a failed route gets no fallback from this module.
     */
    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return emptyList()
    }

    override fun initRouterList(): List<RouterBean> {
        // The list is typed as nullable, but all nine entries are non-null, so filterNotNull
        // removes nothing and only narrows the type.
        return listOf<RouterBean?>(
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/role",
                "用户-角色列表界面".toString(),
                emptyList(),
                UserRoleListActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/date",
                "用户-日期选择界面".toString(),
                emptyList(),
                UserDateActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/verified",
                "用户-实名认证界面".toString(),
                emptyList(),
                UserVerifiedActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/info",
                "用户-个人信息界面".toString(),
                emptyList(),
                UserInfoActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/project",
                "用户-项目列表界面".toString(),
                emptyList(),
                UserProjectListActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/change/name",
                "修改名字页面".toString(),
                emptyList(),
                UserChangeNameActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/settings",
                "用户-设置界面".toString(),
                emptyList(),
                SettingsActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/complaint",
                "用户-欠薪投诉界面".toString(),
                emptyList(),
                UserComplaintActivity::class,
            ),
            RouterBean(
                "".toString(),
                Component.requiredConfig().defaultScheme.toString() + "://user/salary",
                "用户-工资查询界面".toString(),
                emptyList(),
                UserSalaryActivity::class,
            ),
        ).filterNotNull()
    }

    /**
     * Has an empty body, so this module sets up no fragments.
     */
    override fun initFragment() {
    }

    /**
     * Links UserService to UserServiceImpl under the same class and name key that destroySpi
     * removes.
     */
    override fun initSpi(application: Application) {
        kotlin.run {
            ServiceManager.register(
                UserService::class,
                "".toString(),
                object : SingletonCallable<UserServiceImpl>() {
                    // Constructs a new UserServiceImpl each time it is called, and holds no state
                    // of its own.
                    override fun getRaw(): UserServiceImpl {
                        return UserServiceImpl()
                    }
                },
            )
        }
    }

    /**
     * Empty, matching initFragment, which set up nothing.
     */
    override fun destroyFragment() {
    }

    /**
     * Undoes initSpi, so a later call to ServiceManager for UserService under this name no longer
     * finds this registration.
     */
    override fun destroySpi() {
        kotlin.run {
            // The arguments match those passed to register in initSpi, so the same entry is
            // removed.
            ServiceManager.unregister(
                UserService::class,
                "".toString(),
            )
        }
    }

}
