/*
 * Builds a SpannableStringBuilder by appending pieces and styling the latest one. add records
 * where each piece starts, and every setter spans from that start to the current end, so a setter
 * applies to the piece appended just before it. Several setters in a row stack their spans on the
 * same range. create returns the live builder itself, so appends made after it still change the
 * returned text.
 */
package com.dortanor.base.core.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dortanor.base.core.common.CoreApplication

/**
 * Builds styled text piece by piece: each append adds a piece, and the setters that follow style
 * that last piece.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()

    /**
     * Start offset of the last appended piece; before any append it is 0, so a setter called first
     * covers the range from 0 to the current length.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils = add(text)

    /**
     * The newline belongs to the piece, so styles set after appendLine also cover it.
     */
    fun appendLine(text: CharSequence): SpanUtils = add(SpannableStringBuilder(text).append('\n'))

    /** A blank gap of the given width in px. */
    fun appendSpace(size: Int): SpanUtils {
        // The single space is the character SpaceSpan replaces; with appendSpace(20) it is
        // measured as 20 px wide.
        add(" ")
        return span(SpaceSpan(size))
    }

    /** align: 0 bottom (default), 1 baseline, 2 centre of the line (ImageSpan's alignments). */
    fun appendImage(@DrawableRes resourceId: Int, align: Int = 0): SpanUtils {
        add(" ")
        return span(ImageSpan(CoreApplication.instance(), resourceId, align))
    }

    /** Size in px, or in sp when isSp. */
    fun setFontSize(size: Int, isSp: Boolean = false): SpanUtils {
        // For example, 14 sp on a screen scaling sp by 2.0 becomes 28 px; toInt truncates any
        // fraction.
        val px = if (isSp) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                size.toFloat(),
                CoreApplication.instance().resources.displayMetrics
            ).toInt()
        } else {
            size
        }
        return span(AbsoluteSizeSpan(px))
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils = span(clickSpan)

    fun setBold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    fun setFontFamily(fontFamily: String): SpanUtils = span(TypefaceSpan(fontFamily))

    fun create(): SpannableStringBuilder = builder

    private fun add(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps a span from growing onto text inserted at its edges, so a
        // later append is not styled by an earlier setter.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * getSize reports the fixed width and draw paints nothing, so the character takes up space but
     * stays blank.
     */
    private class SpaceSpan(private val width: Int) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) = width

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
        }
    }
}
