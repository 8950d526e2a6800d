/*
 * Router interceptor registered as "user.login" that passes a route through when the user is
 * logged in. Otherwise it opens the login route and waits for it first. It needs a UserService
 * from ServiceManager and the request's raw context.
 */
package com.pelnevik.building.common.router.interceptor

import com.pelnevik.building.common.router.config.RouterConfig
import com.pelnevik.building.common.router.service.UserService
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.error.ServiceNotFoundException
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 通用拦截器，如果已经登录，直接放行，如果没有登录跳转到登录页
 */
@InterceptorAnno("user.login")
class LoginInterceptor: RouterInterceptor {

    override suspend fun intercept(chain: RouterInterceptor.Chain): RouterResult? {
        // A substring match on the whole URI stops the login route from triggering this check
        // again.
        if(chain.request().uri.toString().contains("app/login")){
            // 如果是登录页，立即放行
            return chain.proceed(chain.request())
        }
        val context = chain.request().rawContext
        val userService = ServiceManager.get(UserService::class)
        // Both the context and the service are needed to check the login and open the login page,
        // so either one being missing throws.
        if (context == null || userService == null) {
            throw ServiceNotFoundException("can't found UserService")
        }
        if(userService.isLogin()){
            return chain.proceed(chain.request())
        }
        // Suspends until the login route ends with a matching result code, passing DIRECT_TO_HOME
        // as false.
        Router.with(context)
            .host("app")
            .path("login")
            .putBoolean(RouterConfig.DIRECT_TO_HOME, false)
            .requestCodeRandom()
            .resultCodeMatchAwait()
        return chain.proceed(chain.request())
    }
}
