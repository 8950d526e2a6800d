/*
 * URL checks and cleanup around the AccessKeyId signature query.
 */
package com.pelnevik.building.common.ext

object ObsUrlUtil {

    /**
     * @param url
     * @return 正常下载的url后面会加上accessKeyId作为签名,所以需要验证该url是否具有签名们才能下载
     */
    fun checkUrlAccessibility(url: String?): Boolean {
        return if (url != null && url.startsWith("https://files.example") && url.indexOf("?AccessKeyId=") >= 0) {
            true
        } else url != null && url.startsWith("http") && !url.startsWith("https://files.example");
    }

    /**
     * @param url
     * @return 清楚url中的accessKeyId
     */
    fun clear(url: String?): String {
        // Null or empty input gives an empty string.
        if (url == null || url.isEmpty()) {
            return ""
        }
        // Cuts at the first "?AccessKeyId=" and drops every later parameter too:
        // "a.png?AccessKeyId=K&x=1" becomes "a.png", while a key after "&" is kept.
        val index = if (url.indexOf("?AccessKeyId=") >= 0) url.indexOf("?AccessKeyId=") else -1
        return if (index != -1) url.substring(0, index) else url
    }

}
