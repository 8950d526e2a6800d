/*
 * Three salary bases, each with a code and label; fromPosition indexes by declaration order,
 * throwing outside 0 to 2.
 */
package com.pelnevik.building.labor.data.enums

/**
 * 计薪标准
 */
enum class SalaryStandard(val code: Int, val description: String) {
    HOURLY(0, "计时"),
    DAILY(1, "计天"),
    PIECEWORK(2, "计件");

    companion object {
        fun fromPosition(position: Int): SalaryStandard = entries[position]
    }
}
