package com.dortanor.base.core.data.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp's cookie jar over a PersistentCookieStore; with no store nothing is kept or sent.
 */
class CookieJarImpl(private val cookieStore: PersistentCookieStore?) : CookieJar {
    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieStore?.add(url, cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieStore?.get(url).orEmpty()
}
