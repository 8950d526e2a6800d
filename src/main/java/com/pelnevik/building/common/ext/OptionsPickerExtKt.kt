/*
 * Extension functions that style the pickerview library's option and time pickers with shared
 * colours, text sizes and seven visible rows, then build them from a Context and show them. Each
 * create function wraps the caller's callback in the builder's select listener and applies
 * buildWithTitle. It then builds the view, and only after that loads data or the initial date onto
 * the built view. showPicker hides the soft keyboard for the anchor view before showing the
 * picker.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.pelnevik.building.common.R
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.utils.InputMethodUtil
import com.dortanor.base.core.ext.getColor
import java.util.Calendar
import java.util.Date

/**
 * 构建带有标题的OptionsPickerBuilder
 */
fun OptionsPickerBuilder.buildWithTitle(title: String? = null): OptionsPickerBuilder {
    // Colours are looked up through BaseApplication.instance() rather than a Context parameter, so
    // the builder extension needs no Context of its own.
    val commonColorContent = getColor(R.color.common_color_content, BaseApplication.instance())
    val commonColorTheme = getColor(R.color.common_color_theme, BaseApplication.instance())
    val baseCoreColor22 = getColor(R.color.base_core_color_22, BaseApplication.instance())
    return this
        .setTitleText(title)
        .setItemVisibleCount(7)
        .setCancelColor(commonColorContent)//取消按钮文字颜色
        .setSubmitColor(commonColorTheme)//确定按钮文字颜色
        .setSubCalSize(15)//确定和取消文字大小
        .setTitleColor(baseCoreColor22)//标题文字颜色
        .setTitleSize(16)// 标题文字大小
        .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
        .setContentTextSize(15)// 内容文字大小
        .setLineSpacingMultiplier(2.5f)
}

/**
 * 构建带有标题的TimePickerBuilder
 */
fun TimePickerBuilder.buildWithTitle(title: String? = null, type: BooleanArray): TimePickerBuilder {
    // Same styling as the options builder, except that the submit colour is the accent colour,
    // isRestoreItem is not set, and type picks which of the year, month, day, hour, minute and
    // second columns appear.
    val commonColorContent = getColor(R.color.common_color_content, BaseApplication.instance())
    val baseCoreColorAccent = getColor(R.color.base_core_color_accent, BaseApplication.instance())
    val baseCoreColor22 = getColor(R.color.base_core_color_22, BaseApplication.instance())
    return this
        .setTitleText(title)
        .setItemVisibleCount(7)
        .setCancelColor(commonColorContent)//取消按钮文字颜色
        .setSubmitColor(baseCoreColorAccent)//确定按钮文字颜色
        .setSubCalSize(15)//确定和取消文字大小
        .setTitleColor(baseCoreColor22)//标题文字颜色
        .setTitleSize(16)// 标题文字大小
        .setContentTextSize(15)// 内容文字大小
        .setType(type)
        .setLineSpacingMultiplier(2.5f)
}

/**
 * The default type has six flags with only the first three true, so only the year, month and day
 * columns show; start and end bound the range and may be null.
 */
@Suppress("unused")
fun Context.createDatePicker(
    title: String? = "时间选择",
    current: Calendar? = null,
    start: Calendar? = null,
    end: Calendar? = null,
    type: BooleanArray = booleanArrayOf(true, true, true, false, false, false),
    callback: (date: Date, v: View) -> Unit
): TimePickerView {
    // The chosen Date and the View are forwarded unchanged to the caller's callback.
    return TimePickerBuilder(this) { date: Date, v: View ->
        callback(date, v)
    }.buildWithTitle(title, type)
        .setLabel("", "", "", "", "", "")
        .setRangDate(start, end)
        .build().apply {
            // setDate is applied to the built view after the range is set; a null current is
            // passed through as is.
            setDate(current)
        }
}

@Suppress("unused")
fun <T> Context.createOptionsPicker(
    title: String? = "请选择",
    items: List<T>? = null,
    option: Int? = 0,
    callback: (position: Int, v: View) -> Unit
): OptionsPickerView<T> {
    // Only the first option index reaches the callback, because this picker shows a single list;
    // the second and third indices are dropped.
    return OptionsPickerBuilder(this) { options: Int, _: Int, _: Int, v: View ->
        callback(options, v)
    }.buildWithTitle(title)
        .build<T>().apply {
            // With null items no data is loaded and option is ignored.
            if (items != null) {
                setPicker(items)
                // A null option falls back to index 0, so option = null selects the first item.
                setSelectOptions(option ?: 0)
            }
        }
}

@Suppress("unused")
fun <T> Context.createMultipleOptionsPicker(
    title: String? = "请选择",
    items1: List<T>? = null,
    items2: List<List<T>>? = null,
    items3: List<List<List<T>>>? = null,
    callback: (options1: Int, option2: Int, options3: Int, v: View) -> Unit
): OptionsPickerView<T> {
    // All three indices are forwarded, for cascading lists where items2[i] holds the second-level
    // entries under items1[i] and items3[i][j] the third-level entries under items2[i][j].
    return OptionsPickerBuilder(this) { options1: Int, option2: Int, options3: Int, v: View ->
        callback(options1, option2, options3, v)
    }.buildWithTitle(title)
        .build<T>().apply {
            // items2 and items3 may be null even when items1 is set, which gives one or two
            // columns; no initial selection is set here.
            if (items1 != null) {
                setPicker(items1, items2, items3)
            }
        }
}

/**
 * JvmName renames this one to showPickerOf for Java. Otherwise it would clash with the extension
 * showPicker below, which compiles to the same static signature with the picker as its first
 * parameter.
 */
@JvmName("showPickerOf")
fun <T> showPicker(picker: OptionsPickerView<T>, context: Context, view: View) = picker.showPicker(context, view)

fun <T> OptionsPickerView<T>.showPicker(context: Context, view: View) {

    // The soft keyboard is hidden before show so it is not left open while the picker is
    // displayed.
    InputMethodUtil.hiddenInputMethod(context, view)
    this.show(view)
}
