// Stand-in for the xiaojinzi Component router (not served here): a step run before a page opens.
package com.xiaojinzi.component.impl

interface RouterInterceptor {

    suspend fun intercept(chain: Chain): RouterResult?

    interface Chain {
        fun request(): RouterRequest
        suspend fun proceed(request: RouterRequest): RouterResult
    }
}
