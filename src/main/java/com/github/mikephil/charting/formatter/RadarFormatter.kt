package com.github.mikephil.charting.formatter

/** Radar axis labels: the label at each spoke's index. */
class RadarFormatter(private val labels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrElse(value.toInt()) { "" }
}
