/*
 * Declares the "common" module, whose only contribution is a table of four named route
 * interceptors; its other hooks return empty results or do nothing. Routes in other modules refer
 * to these interceptors by name, as the app module's three login-protected routes do with
 * "user.login".
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.common.router.interceptor.CameraInterceptor
import com.pelnevik.building.common.router.interceptor.LocationInterceptor
import com.pelnevik.building.common.router.interceptor.LoginInterceptor
import com.pelnevik.building.common.router.interceptor.StorageInterceptor
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean

import kotlin.reflect.KClass

@ComponentGeneratedAnno
@ModuleApplicationAnno
@Keep
class CommonModuleGenerated : ModuleImpl() {

    /**
     * Priority 0, equal to the app module's.
     */
    override fun getPriority(): Int = 0
    override fun getModuleName(): String = "common"

    override fun initApplication(): List<IApplicationLifecycle> {
        return emptyList()
    }

    /**
     * No services are registered, so destroySpi has nothing to remove.
     */
    override fun initSpi(application: Application) {
    }

    override fun destroySpi() {
    }

    /**
     * This module contributes no routes of its own.
     */
    override fun initRouterList(): List<RouterBean> {
        Component.requiredConfig().defaultScheme
        return emptyList()
    }

    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return emptyList()
    }

    /**
     * Keys are the names that routes pass in PageInterceptorBean, and values are classes rather
     * than instances. Renaming a key means updating every route that names it, such as the three
     * in AppModuleGenerated that use "user.login".
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return mapOf(
            "user.login" to LoginInterceptor::class,
            "location.permission" to LocationInterceptor::class,
            "camera.permission" to CameraInterceptor::class,
            "storage.permission" to StorageInterceptor::class,
        )
    }

    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return emptyList()
    }

    override fun initRegExRouterMap(): Map<String, RouterBean> {
        return emptyMap()
    }

    /**
     * No fragments are registered, so destroyFragment has nothing to unregister.
     */
    override fun initFragment() {
    }

    override fun destroyFragment() {
    }

}
