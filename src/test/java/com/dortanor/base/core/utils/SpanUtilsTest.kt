package com.dortanor.base.core.utils

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Salary-progress and blacklist texts style only the piece that was appended last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpanUtilsTest {

    @Test
    fun settersStyleTheLastAppendedPiece() {
        val text = SpanUtils().append("已签 ").append("12").setForegroundColor(0xFF12C361.toInt()).setBold()
            .appendLine("/20").create()

        assertEquals("已签 12/20\n", text.toString())
        val color = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(3, text.getSpanStart(color))
        assertEquals(5, text.getSpanEnd(color))
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(bold))
        assertEquals(5, text.getSpanEnd(bold))
    }
}
