package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A deep link's query (e.g. tab) picks the main screen's tab. */
class UrlParseTest {

    @Test
    fun queryParamsAreDecoded() {
        val params = UrlParse.getUrlParams("pelnevik://app/main?tab=2&name=%E5%BC%A0%20%E4%B8%89#top")
        assertEquals("2", params["tab"])
        assertEquals("张 三", params["name"])
        assertEquals(2, params.size)
    }

    @Test
    fun noQueryGivesNoParams() {
        assertTrue(UrlParse.getUrlParams("pelnevik://app/main").isEmpty())
    }
}
