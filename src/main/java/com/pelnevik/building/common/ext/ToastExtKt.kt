/*
 * Sets up ToastUtils with toasts at the bottom, raised 88dp, and offers Context and Fragment
 * wrappers that do nothing until initToast has run.
 */
package com.pelnevik.building.common.ext

import android.app.Application
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.hjq.toast.ToastStrategy
import com.hjq.toast.ToastUtils
import com.hjq.toast.config.IToast
import com.dortanor.base.core.ext.dp2px

fun Application.initToast() {
    ToastUtils.init(this, object : ToastStrategy() {
        override fun createToast(application: Application): IToast {

            return super.createToast(application).apply {
                // this@initToast is the Application, used only to convert 88dp to pixels for the
                // bottom offset.
                setGravity(Gravity.BOTTOM, 0, this@initToast.dp2px(88f))
            }
        }
    })
}

fun Context.toast(text: CharSequence?) {
    // Before initialisation the message is silently dropped rather than queued.
    if (ToastUtils.isInit()) ToastUtils.show(text)
}

fun Context.toast(@StringRes resId: Int) {
    if (ToastUtils.isInit()) ToastUtils.show(resId)
}

@JvmName("toastOf")
fun toast(context: Context, text: CharSequence?) = context.toast(text)

@JvmName("toastOf")
fun toast(context: Context, @StringRes resId: Int) = context.toast(resId)

fun Context.debugShow(text: CharSequence?) {
    if (ToastUtils.isInit()) ToastUtils.debugShow(text)
}

fun Context.debugShow(@StringRes resId: Int) {
    if (ToastUtils.isInit()) ToastUtils.debugShow(resId)
}

fun Fragment.toast(text: CharSequence?) {
    if (ToastUtils.isInit()) ToastUtils.show(text)
}

fun Fragment.toast(@StringRes resId: Int) {
    if (ToastUtils.isInit()) ToastUtils.show(resId)
}

fun Fragment.debugShow(text: CharSequence?) {
    if (ToastUtils.isInit()) ToastUtils.debugShow(text)
}

fun Fragment.debugShow(@StringRes resId: Int) {
    if (ToastUtils.isInit()) ToastUtils.debugShow(resId)
}

/**
 * Uses the platform Toast directly, so it shows without initToast and ignores the bottom offset
 * set there.
 */
fun Context.longShow(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
