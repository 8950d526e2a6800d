// Stand-in for the xiaojinzi Component router (not served here): a global interceptor with its priority.
package com.xiaojinzi.component.impl.interceptor

import com.xiaojinzi.component.impl.RouterInterceptor

class InterceptorBean(val priority: Int, val interceptor: RouterInterceptor)
