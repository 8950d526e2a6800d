/*
 * Converts salary unit codes. Units 1 and 2 are hour and day; any other non-null unit, including 0
 * or negatives, counts as piecework. Piecework labels and options index the string array
 * array_salary_unit_piece at unit minus 3. The value -1 means "none" in every method.
 */
package com.pelnevik.building.labor.util

import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.enums.SalaryStandard

object SalaryStandardUtil {

    /**
     * unit -> salaryStandard
     */
    fun convertSalaryStandard(salaryUnit: Int?): Int {
        return when (salaryUnit) {
            // The -1 for null is the value convertSalaryStandardLabel turns into an empty string.
            null -> -1
            1 -> SalaryStandard.HOURLY.code
            2 -> SalaryStandard.DAILY.code
            else -> SalaryStandard.PIECEWORK.code
        }
    }

    fun convertSalaryStandardLabel(salaryStandard: Int?): String {
        if (salaryStandard == null || salaryStandard == -1) {
            return ""
        }
        return SalaryStandard.fromPosition(salaryStandard).description
    }

    /**
     * unit -> drawable
     */
    fun convertSalaryUnitArrowDrawable(salaryUnit: Int?): Int {
        return when (salaryUnit) {
            null -> R.drawable.common_ic_arrow_gray
            // -1 means no arrow for hourly and daily units, so callers must check for it before
            // using the value as a drawable.
            1 -> -1
            2 -> -1
            else -> R.drawable.common_ic_arrow_gray
        }
    }

    /**
     * unit -> String
     */
    fun convertSalaryUnitLabel(salaryUnit: Int?): String {
        return when (salaryUnit) {
            null -> ""
            1 -> "时"
            2 -> "天"
            else -> BaseApplication.instance().resources
                .getStringArray(R.array.array_salary_unit_piece)
                .toList().getSafe(salaryUnit.minus(3))
                .orEmpty()
        }
    }

    /**
     * unit -> option
     */
    fun convertSalaryUnitOption(salaryUnit: Int?): Int {
        if (salaryUnit == null) {
            return -1
        }

        return when (salaryUnit) {
            1 -> -1
            2 -> -1
            else -> {
                val arrayList = BaseApplication.instance().resources
                    .getStringArray(R.array.array_salary_unit_piece)
                    .toList()
                // For example, unit 4 returns index 1 if that entry is non-empty; a null or empty
                // label gives -1.
                val index = salaryUnit.minus(3)
                val str = arrayList.getSafe(index).orEmpty()
                if (str.isEmpty()) {
                    -1
                } else {
                    index
                }
            }
        }
    }

}
