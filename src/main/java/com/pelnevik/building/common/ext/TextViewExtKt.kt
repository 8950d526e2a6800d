/*
 * Helpers for TextViews: typeface switching, a label popup placed above the view that closes
 * itself, debounced text listeners and search streams, and empty-field checks that turn the hint
 * red. showPopAutoDismiss calls showPop, and rxSearch hands each filtered query to a
 * caller-supplied request.
 */
package com.pelnevik.building.common.ext

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.R
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.widget.LabelMorePopupWindow
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dortanor.base.core.ext.bindLifecycle
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

val Medium: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
val Normal: Typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

fun TextView.medium() {
    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}

fun TextView.normal() {
    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
}

/**
 * With the default false this applies the normal typeface, so calling it with no argument clears
 * the medium style.
 */
fun TextView.setMedium(isMedium: Boolean = false) {
    val mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    val normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    typeface = if (isMedium) mediumTypeface else normalTypeface
}


@SuppressLint("CheckResult")
fun TextView.showPopAutoDismiss(gravity: Int = Gravity.END) {
    // Gravity.END places the popup 186dp in from the right edge, and any other gravity centres a
    // 176dp width; for example, on a 1080px screen at 3x density, END gives 1080-558=522 and the
    // other case gives (1080-528)/2=276.
    val offsetX = when (gravity) {
        Gravity.END -> context.displayWidth() - context.dp2px(186f)
        else -> (context.displayWidth() - context.dp2px(176f)) / 2
    }

    val popupWindow = this.showPop(offsetX)
    // The timer runs on the main thread and closes the popup only if it is still showing; when the
    // text is empty showPop returns null and nothing is closed.
    Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
        if (popupWindow != null && popupWindow.isShowing) popupWindow.dismiss()
    }
}

/**
 * Returns the window straight away, before the posted step has repositioned it, or null when the
 * text is null or empty.
 */
fun TextView.showPop(locationX: Int): LabelMorePopupWindow? {
    if (text?.isNotEmpty() == true) {
        val popupWindow = LabelMorePopupWindow(context, text.toString())
        val popupContent = popupWindow.contentView
        popupContent.alpha = 0.01f;//隐藏弹窗
        // Showing it once lets the content view measure itself; the near-zero alpha keeps that
        // first placement from being visible.
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0)//这句为了先让contentView自己根据自己的内容决定大小
        popupContent.post {//等 contentView 有了高度后再重新定位弹窗
            val gravity = Gravity.NO_GRAVITY
            popupWindow.dismiss()

            popupContent.alpha = 1f//显示弹窗
            val location = intArrayOf(0, 0)
            getLocationOnScreen(location)
            // The second show puts the popup's bottom edge at the view's top on screen, so y is
            // the view's screen y minus the content height.
            popupWindow.showAtLocation(
                this,
                gravity,
                locationX,
                location[1] - popupContent.height
            )
        }

        return popupWindow
    }

    return null
}

/**
 * textview 通用debounce函数
 */
fun TextView.afterTextChangeEvents(windowDuration: Long = 500, callback: (CharSequence) -> Unit) {
    // skip(1) drops the event emitted on subscription, so the callback fires only on user edits,
    // and bindLifecycle ties the subscription to the view.
    RxTextView.afterTextChangeEvents(this)
        .skip(1)
        .debounce(windowDuration, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { callback(it.editable().toString()) }
        .subscribe().bindLifecycle(this)
}

typealias body<T> = (text: String) -> Flowable<DataResponse<T>>
typealias pred = (text: String) -> Boolean

fun TextView.setEditable(editable: Boolean) {
    isCursorVisible = editable
    isFocusable = editable
    isFocusableInTouchMode = editable
}


/**
 * @param api api调用
 * @param filter 前置过滤函数
 */
@JvmName("rxSearchOf")
fun <T> rxSearch(view: TextView, filter: pred, api: body<T>): Flowable<DataResponse<T>> = view.rxSearch(filter, api)

/**
 * The caller must subscribe. switchMap drops results from an earlier query when new text arrives,
 * the LATEST strategy keeps only the newest text under backpressure, and the API call is made on
 * the io scheduler, so results also arrive there.
 */
fun <T> TextView.rxSearch(filter: pred, api: body<T>): Flowable<DataResponse<T>> {
    return RxTextView.textChanges(this).skip(1)
        .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .map { it.toString() }
        .filter { filter(it) }
        .toFlowable(BackpressureStrategy.LATEST).subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .switchMap {
            api(it)
        }
}

fun TextView.isEllipsis(yes: () -> Unit = {}, no: () -> Unit = {}) {
    // Only the last line is checked for ellipsized characters, so the view must already have a
    // layout.
    if (layout.getEllipsisCount(layout.lineCount - 1) > 0)
        yes()
    else
        no()
}

/**
 * 自动检查TextView 是否有内容，如果没有，则提示文字变为红色
 * @param fail 失败回调
 */
fun TextView.checkEmpty(fail: () -> Unit = {}) {
    // Whitespace-only text counts as empty; clearing it makes the hint visible in red.
    if (text.trim().isEmpty()) {
        text = null
        setHintTextColor(R.color.common_color_red.getColor(context))
        fail.invoke()
    }
}

/**
 * 检测输入重置输入框颜色
 * @param resetSuccess 成功回调
 */
fun TextView.resetHintColor(resetSuccess: () -> Unit = {}) {
    // Fires on every non-empty change, not just the first, so resetSuccess can run many times.
    textChanges {
        if (it.isNotEmpty()) {
            setHintTextColor(R.color.common_color_gray_light.getColor(context))
            resetSuccess.invoke()
        }
    }
}

/**
 * 安全地销毁disposable
 */
@JvmName("safeDisposeOf")
fun safeDispose(disposable: Disposable?) = disposable.safeDispose()

/**
 * A null receiver or an already disposed Disposable is ignored.
 */
fun Disposable?.safeDispose() {
    this ?: return
    if (!isDisposed) dispose()
}
