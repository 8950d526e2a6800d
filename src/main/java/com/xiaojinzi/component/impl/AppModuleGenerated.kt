/*
 * Registers the "app" module's routed activities, named fragment factories and one service with
 * the component framework, and removes them again on teardown. initRouterList builds each route
 * URL from the default scheme read from Component.requiredConfig() on every call. initSpi and
 * destroySpi form a pair that uses the same service key, and initFragment and destroyFragment form
 * a pair that uses the same fragment keys, so an entry added to one side needs its counterpart.
 * Three routes name the "user.login" page interceptor, which CommonModuleGenerated maps to
 * LoginInterceptor.
 */
package com.xiaojinzi.component.impl

import android.app.Application
import android.os.Bundle

import androidx.annotation.Keep

import com.pelnevik.building.push.service.FlavorService
import com.pelnevik.building.router.FlavorServiceImpl
import com.pelnevik.building.ui.activity.AboutActivity
import com.pelnevik.building.ui.activity.AccountAuthActivity
import com.pelnevik.building.ui.activity.AccountMobileActivity
import com.pelnevik.building.ui.activity.AccountSecurityActivity
import com.pelnevik.building.ui.activity.FeedbackActivity
import com.pelnevik.building.ui.activity.FindPasswordActivity
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.activity.MobileBindActivity
import com.pelnevik.building.ui.activity.NotificationSettingsActivity
import com.pelnevik.building.ui.activity.SplashActivity
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment
import com.pelnevik.building.ui.fragment.MessageIndexFragment
import com.pelnevik.building.ui.fragment.PasswordCodeFragment
import com.pelnevik.building.ui.fragment.PasswordMobileFragment
import com.pelnevik.building.ui.fragment.PasswordSubmitFragment
import com.pelnevik.building.ui.fragment.ProjectIndexFragment
import com.pelnevik.building.ui.fragment.RegisterCodeFragment
import com.pelnevik.building.ui.fragment.RegisterLoginFragment
import com.pelnevik.building.ui.fragment.RegisterMobileFragment
import com.pelnevik.building.ui.fragment.RegisterSubmitFragment
import com.pelnevik.building.ui.fragment.TopIndexFragment
import com.pelnevik.building.ui.fragment.UserIndexFragment
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.PageInterceptorBean
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.fragment.FragmentManager
import com.xiaojinzi.component.impl.interceptor.InterceptorBean
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.SingletonCallable

import kotlin.reflect.KClass

@ComponentGeneratedAnno
@ModuleApplicationAnno
@Keep
class AppModuleGenerated : ModuleImpl() {

    /**
     * Priority 0, the same value the common module returns.
     */
    override fun getPriority(): Int = 0
    override fun getModuleName(): String = "app"

    override fun initApplication(): List<IApplicationLifecycle> {
        return emptyList()
    }

    /**
     * The application parameter is not used here.
     */
    override fun initSpi(application: Application) {
        // The service is handed over as a callable, so FlavorServiceImpl is constructed inside
        // getRaw rather than at this point. It is keyed by the FlavorService interface, so lookups
        // ask for the interface, not the implementation.
        ServiceManager.register(FlavorService::class, "", object : SingletonCallable<FlavorServiceImpl>() {
            override fun getRaw(): FlavorServiceImpl {
                return FlavorServiceImpl()
            }
        })
    }

    /**
     * Uses the same class and name as the registration in initSpi.
     */
    override fun destroySpi() {
        ServiceManager.unregister(FlavorService::class, "")
    }

    override fun initRouterList(): List<RouterBean> {
        val defaultScheme = Component.requiredConfig().defaultScheme
        // Eleven routes, each with an empty first argument, a description and a target activity
        // class. Only mobile/bind, check/password and mobile/info list a page interceptor, each
        // the "user.login" name.
        val routerList = listOf(
            RouterBean(
                "", "$defaultScheme://app/notification", "通知设置页面", emptyList(), NotificationSettingsActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/main", "主页", emptyList(), MainActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/feedback", "用户反馈界面", emptyList(), FeedbackActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/account", "账号与安全页面", emptyList(), AccountSecurityActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/mobile/bind", "手机号验证-界面", listOf(
                PageInterceptorBean(0, "user.login"),
            ), MobileBindActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/about", "关于界面", emptyList(), AboutActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/find/password", "首页", emptyList(), FindPasswordActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/login", "登录界面", emptyList(), LoginActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/check/password", "账号安全验证-界面", listOf(
                PageInterceptorBean(0, "user.login"),
            ), AccountAuthActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/splash", "启动页", emptyList(), SplashActivity::class
            ) ,
            RouterBean(
                "", "$defaultScheme://app/mobile/info", "修改手机号-界面", listOf(
                PageInterceptorBean(0, "user.login"),
            ), AccountMobileActivity::class
            ) 
        )
        // The list is read-only and rebuilt on each call, so the scheme is re-read every time.
        return routerList
    }

    /**
     * This module declares no degrade routes.
     */
    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return emptyList()
    }

    /**
     * The interceptor names used by the routes above are mapped by CommonModuleGenerated, not
     * here.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return emptyMap()
    }

    /**
     * No global interceptors are contributed by this module.
     */
    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return emptyList()
    }

    /**
     * No regular-expression routes; every route above is matched by its plain URL.
     */
    override fun initRegExRouterMap(): Map<String, RouterBean> {
        return emptyMap()
    }

    /**
     * Registers twelve fragment factories keyed by path, and each factory builds a new fragment on
     * every call.
     */
    override fun initFragment() {
        FragmentManager.let {
            it.register("home/enterprise") { bundle ->
                EnterpriseIndexFragment().apply {
                    // A null bundle becomes an empty Bundle, so fragments built here always get
                    // non-null arguments; a non-null bundle is attached as given.
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("register/login") { bundle ->
                RegisterLoginFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("message/index") { bundle ->
                MessageIndexFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("password/submit") { bundle ->
                PasswordSubmitFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("register/mobile") { bundle ->
                RegisterMobileFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("message/top") { bundle ->
                TopIndexFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            // Keys do not follow class names: "home/index" builds ProjectIndexFragment, just as
            // "message/top" builds TopIndexFragment.
            it.register("home/index") { bundle ->
                ProjectIndexFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("register/submit") { bundle ->
                RegisterSubmitFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("password/mobile") { bundle ->
                PasswordMobileFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("password/code") { bundle ->
                PasswordCodeFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("register/code") { bundle ->
                RegisterCodeFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
            it.register("user/index") { bundle ->
                UserIndexFragment().apply {
                    arguments = bundle ?: Bundle()
                }
            }
        }
    }

    /**
     * Unregisters the same twelve keys that initFragment registers; a key added or renamed there
     * has to change here as well.
     */
    override fun destroyFragment() {
        FragmentManager.let {
            it.unregister("home/enterprise")
            it.unregister("register/login")
            it.unregister("message/index")
            it.unregister("password/submit")
            it.unregister("register/mobile")
            it.unregister("message/top")
            it.unregister("home/index")
            it.unregister("register/submit")
            it.unregister("password/mobile")
            it.unregister("password/code")
            it.unregister("register/code")
            it.unregister("user/index")
        }
    }

}
