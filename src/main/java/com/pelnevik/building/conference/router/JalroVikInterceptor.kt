package com.pelnevik.building.conference.router

import com.pelnevik.building.common.utils.SpLoginManager
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.error.ignore.NavigationException
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult

/**
 * Routes tagged with this interceptor run it first. Throwing NavigationException aborts the
 * navigation unless a valid Jalrovik login exists.
 */
@InterceptorAnno("jalrovik.login")
class JalroVikInterceptor:RouterInterceptor {
    override suspend fun intercept(chain: RouterInterceptor.Chain): RouterResult {
        if (!SpLoginManager.getInstance().isXyLogin()){
            throw NavigationException("小鱼登录信息失效")
        }
        return chain.proceed(chain.request())
    }
}
