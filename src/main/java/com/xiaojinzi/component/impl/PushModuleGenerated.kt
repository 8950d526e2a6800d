/*
 * Registers the "push" module with the component framework at priority 0. It contributes no
 * routes, interceptors, degrades, fragments or SPI services, and its only contribution is a
 * PushApplication returned from initApplication.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.push.PushApplication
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
internal class PushModuleGenerated : ModuleImpl() {

    override fun getModuleName(): String = "push"

    override fun getPriority(): Int = 0

    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return listOf()
    }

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
        return listOf<RouterBean>(
        )
    }

    override fun initFragment() {

    }

    override fun destroyFragment() {

    }

    /**
     * The application argument goes unused, and both SPI hooks leave nothing to set up or release.
     */
    override fun initSpi(application: Application) {

    }

    override fun destroySpi() {

    }

    /**
     * Each call builds a new PushApplication, so calling this twice yields two separate instances.
     */
    override fun initApplication(): List<IApplicationLifecycle> {
        return listOf(
            PushApplication(),
        )
    }
}
