/*
 * Splits a URL's query on & and = into an insertion-ordered map of decoded keys and values.
 */
package com.pelnevik.building.common.utils

import java.net.URLDecoder

/**
 * url 解析
 */
object UrlParse {

    /**
     * url 中 ? 之后（# 之前）的参数，键值均已解码
     */
    @JvmStatic
    fun getUrlParams(url: String): Map<String, String> {
        // Without ?, the query is empty and so is the map. A pair without = maps to an empty
        // value, and a repeated key keeps its last value.
        val query = url.substringAfter('?', "").substringBefore('#')
        val params = LinkedHashMap<String, String>()
        query.split('&').filter { it.isNotEmpty() }.forEach {
            params[URLDecoder.decode(it.substringBefore('='), "UTF-8")] =
                URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        return params
    }
}
