// Stand-in for the xiaojinzi Component router (not served here): base of the generated module tables.
package com.xiaojinzi.component.impl

import android.app.Application
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean
import kotlin.reflect.KClass

abstract class ModuleImpl {

    abstract fun getModuleName(): String
    abstract fun getPriority(): Int
    abstract fun initApplication(): List<IApplicationLifecycle>
    abstract fun initGlobalInterceptor(): List<InterceptorBean>
    abstract fun initInterceptor(): Map<String, KClass<out RouterInterceptor>>
    abstract fun initRegExRouterMap(): Map<String, RouterBean>
    abstract fun initRouterDegrade(): List<RouterDegradeBean>
    abstract fun initRouterList(): List<RouterBean>
    abstract fun initFragment()
    abstract fun destroyFragment()
    abstract fun initSpi(application: Application)
    abstract fun destroySpi()

    /** Registers the module's services, tables and fragments, then starts its application lifecycles. */
    fun onCreate(application: Application) {
        initSpi(application)
        Router.register(this)
        initFragment()
        initApplication().forEach { it.onCreate(application) }
    }
}
