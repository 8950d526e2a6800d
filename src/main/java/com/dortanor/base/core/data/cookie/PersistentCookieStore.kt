/*
 * A host's cookies are loaded from preferences into the in-memory map the first time that host is
 * touched, and from then on add and get both work on that map. add merges new cookies into it and
 * then rewrites the host's whole preference set from the map's values. get returns only the
 * cookies that also match the request URL.
 */
package com.dortanor.base.core.data.cookie

import android.content.Context
import com.dortanor.base.core.common.CoreApplication
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookies by host, kept in memory and in SharedPreferences ("cookie_store": one string set per
 * host, each entry a Set-Cookie line). Expired cookies are dropped when read.
 */
class PersistentCookieStore {
    private val prefs = CoreApplication.instance()
        .getSharedPreferences("cookie_store", Context.MODE_PRIVATE)

    private val cookies = HashMap<String, MutableMap<String, Cookie>>()

    fun add(url: HttpUrl, list: List<Cookie>) {
        val hostCookies = load(url.host)
        list.forEach { hostCookies[key(it)] = it }
        prefs.edit()
            .putStringSet(url.host, hostCookies.values.map { it.toString() }.toSet())
            .apply()
    }

    fun get(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return load(url.host).values.filter { it.expiresAt > now && it.matches(url) }
    }

    private fun load(host: String): MutableMap<String, Cookie> = cookies.getOrPut(host) {
        // Cookie.parse needs a URL, so the stored lines are parsed back against an https URL built
        // from the host alone; lines that fail to parse are skipped.
        val url = HttpUrl.Builder().scheme("https").host(host).build()
        prefs.getStringSet(host, emptySet()).orEmpty()
            .mapNotNull { Cookie.parse(url, it) }
            .associateByTo(HashMap()) { key(it) }
    }

    /**
     * Cookies with the same name, domain and path share a key, so when two sid cookies have the
     * same domain and path, only the later one is kept.
     */
    private fun key(cookie: Cookie) = "${cookie.name}@${cookie.domain}${cookie.path}"
}
