/*
 * Draws an array of bytes as equal-width bar slots. Each slot has an outlined bar above the
 * vertical middle and a mirrored bar below it, both sized by the byte's magnitude. The style
 * setter and the data setter store their values and call invalidate. onDraw then reads the stored
 * copy of the data.
 */
package com.pelnevik.building.common.utils.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

/**
 * 录音波形：把收到的数据画成以中线为界的上下对称柱形。
 */
class AudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * There is only one constant, so both halves are always drawn as outlines.
     */
    enum class ShowStyle {
        /** 空心柱 */
        STYLE_HOLLOW_LUMP
    }

    private var upStyle = ShowStyle.STYLE_HOLLOW_LUMP
    private var downStyle = ShowStyle.STYLE_HOLLOW_LUMP
    private var waveData: ByteArray = ByteArray(0)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF0071F7")
        strokeWidth = 2f
    }

    fun setStyle(upShowStyle: ShowStyle, downShowStyle: ShowStyle) {
        upStyle = upShowStyle
        downStyle = downShowStyle
        invalidate()
    }

    fun setWaveData(data: ByteArray) {
        // The data is copied, so later writes to the caller's array do not change the bars until
        // setWaveData is called again.
        waveData = data.copyOf()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = waveData.size
        // Empty data or zero width draws nothing, which also avoids dividing by a zero count.
        if (count == 0 || width == 0) return
        val centerY = height / 2f
        val lumpWidth = width.toFloat() / count
        for (i in 0 until count) {
            // The byte's magnitude over 128 scales to half the height: on a view 200 px tall, 64
            // gives h = 50 px and -128 gives the full 100.
            val h = abs(waveData[i].toInt()) / 128f * centerY
            // Insetting 1 px on each side leaves a 2 px gap between neighbouring bars.
            val left = i * lumpWidth + 1f
            val right = (i + 1) * lumpWidth - 1f
            drawLump(canvas, upStyle, left, centerY - h, right, centerY)
            drawLump(canvas, downStyle, left, centerY, right, centerY + h)
        }
    }

    private fun drawLump(canvas: Canvas, style: ShowStyle, left: Float, top: Float, right: Float, bottom: Float) {
        paint.style = when (style) {
            ShowStyle.STYLE_HOLLOW_LUMP -> Paint.Style.STROKE
        }
        canvas.drawRect(left, top, right, bottom, paint)
    }
}
