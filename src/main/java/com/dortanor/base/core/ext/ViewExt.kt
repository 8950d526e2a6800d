package com.dortanor.base.core.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import com.dortanor.base.core.common.Constants
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/**
 * Clicks with repeats inside Constants.WINDOW_DURATION_SHORT (500 ms) dropped, so a double tap acts
 * once.
 */
fun View.rxClick(block: (View) -> Unit): Disposable =
    RxView.clicks(this)
        .throttleFirst(Constants.WINDOW_DURATION_SHORT, TimeUnit.MILLISECONDS)
        .subscribe { block(this) }

fun View.rxViewClick(block: (View) -> Unit): Disposable = rxClick(block)

/** Called with the new text after each edit. */
fun TextView.textChanges(block: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            block(s)
        }

        override fun afterTextChanged(s: Editable) {
        }
    })
}

fun TextView.setColor(@ColorRes colorRes: Int) {
    setTextColor(colorRes.getColor(context))
}

/** Compound drawables by resource id; an id of 0 or below leaves that side empty. */
fun TextView.setDrawable(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setCompoundDrawables(
        left.getDrawable(context),
        top.getDrawable(context),
        right.getDrawable(context),
        bottom.getDrawable(context)
    )
}

/** Like setDrawable, with left as start and right as end. */
fun TextView.setDrawableRelative(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesRelative(
        left.getDrawable(context),
        top.getDrawable(context),
        right.getDrawable(context),
        bottom.getDrawable(context)
    )
}

/** Margins in dp; the view must have margin layout params. */
fun View.setMargins(left: Float, top: Float, right: Float, bottom: Float) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        context.dp2px(left),
        context.dp2px(top),
        context.dp2px(right),
        context.dp2px(bottom)
    )
    layoutParams = params
}
