// Stand-in for the xiaojinzi Component router (not served here): an interceptor a route names or gives by class.
package com.xiaojinzi.component.bean

import com.xiaojinzi.component.impl.RouterInterceptor
import kotlin.reflect.KClass

class PageInterceptorBean(
    val priority: Int,
    val interceptorName: String? = null,
    val internalInterceptor: KClass<out RouterInterceptor>? = null,
)
