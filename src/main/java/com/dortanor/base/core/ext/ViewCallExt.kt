package com.dortanor.base.core.ext

import android.view.View
import io.reactivex.disposables.Disposable

// The click helpers of ViewExt.kt called with the view as first argument, e.g. rxClick(button) { }.

fun onClick(view: View, block: (View) -> Unit) = view.onClick(block)

fun rxClick(view: View, block: (View) -> Unit): Disposable = view.rxClick(block)

fun rxViewClick(view: View, block: (View) -> Unit): Disposable = view.rxViewClick(block)
