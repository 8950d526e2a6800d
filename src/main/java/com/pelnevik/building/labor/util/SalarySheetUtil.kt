/*
 * Builds a choose sheet with three rows: a grey header and two view options. The click handler
 * routes by the tapped row's text to onPayroll or onSignedPayroll, so tapping the header does
 * nothing.
 */
package com.pelnevik.building.labor.util

import android.content.Context
import android.graphics.Color

import com.pelnevik.building.common.utils.choose.BottomChooseUtil
import com.pelnevik.building.common.utils.choose.SheetItem
import com.google.android.material.bottomsheet.BottomSheetDialog

object SalarySheetUtil {

    fun createSheet(context: Context, onPayroll: () -> Unit, onSignedPayroll: () -> Unit): BottomSheetDialog? {
        val data = mutableListOf<SheetItem>()
        data.add(
            SheetItem(
                content = "选择查看类型",
                color = Color.parseColor("#949DBF"),
                testSize = 15.6f
            )
        )
        data.add(
            SheetItem(
                content = "查看工资表",
                testSize = 15.6f
            )
        )
        data.add(
            SheetItem(
                content = "查看签字版工资表",
                testSize = 15.6f
            )
        )

        // Returns whatever BottomChooseUtil.createDialog returns, which may be null, so callers
        // must check before showing it.
        return BottomChooseUtil.createDialog(context, data) { baseQuickAdapter, _, position ->
            val item = baseQuickAdapter.getItem(position) as SheetItem
            // Routing compares displayed text, so any change to an option's content string must be
            // made here as well, or that option stops responding.
            if (item.content == "查看工资表") {
                onPayroll.invoke()
            } else if (item.content == "查看签字版工资表") {
                onSignedPayroll.invoke()
            }
        }
    }

}
