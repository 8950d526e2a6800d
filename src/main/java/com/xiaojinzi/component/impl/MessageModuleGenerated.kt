/*
 * Declares the "message" module with the same overrides as the iot module, but every one is empty.
 * Every list and map it returns has no entries, and its SPI and fragment hooks do nothing. The
 * module therefore contributes only its name and a priority of 0, with no routes, interceptors or
 * lifecycle objects.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean

import kotlin.reflect.KClass

@ComponentGeneratedAnno
@Keep
@ModuleApplicationAnno
class MessageModuleGenerated : ModuleImpl() {

    private var priority: Int = 0

    private val moduleName: String = "message"

    override fun getModuleName(): String = moduleName

    override fun getPriority(): Int = priority

    override fun initRegExRouterMap(): Map<String, RouterBean> = mapOf()

    override fun initRouterList(): List<RouterBean> {
        // 当前项目的默认的 scheme
        val defaultScheme = Component.requiredConfig().defaultScheme
        // Empty, so none of the module's routes are registered; this differs from the iot module's
        // list of 28 entries.
        return listOf(
        )
    }

    override fun initRouterDegrade(): List<RouterDegradeBean> = listOf(
    )

    override fun initGlobalInterceptor(): List<InterceptorBean> = listOf(
    )

    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> = mapOf(
    )

    override fun initSpi(application: Application) {
    }

    override fun destroySpi() {
    }

    override fun initFragment() {
    }

    override fun destroyFragment() {
    }

    /**
     * Returns no lifecycle objects, whereas the iot module returns one IotApplication.
     */
    override fun initApplication(): List<IApplicationLifecycle> = listOf(
    )

}
