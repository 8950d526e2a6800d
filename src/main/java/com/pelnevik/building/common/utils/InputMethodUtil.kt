/*
 * Each call gets InputMethodManager from the given context; hiding needs a view's window token,
 * and showing needs the target view.
 */
package com.pelnevik.building.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘显示与隐藏
 */
object InputMethodUtil {
    private const val SHOW_DELAY = 200L

    private fun manager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * 隐藏当前 Activity 焦点所在的软键盘
     */
    @JvmStatic
    fun hiddenInputMethod(context: Context) {
        // A context that is not an Activity does nothing; when no view has focus, the decor view's
        // token is used.
        val view = (context as? Activity)?.let { it.currentFocus ?: it.window.decorView } ?: return
        manager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hiddenInputMethod(context: Context, view: View) {
        manager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showInputMethod(context: Context, view: View) {
        // The view takes focus first, because the keyboard is shown for the focused editor.
        view.requestFocus()
        manager(context).showSoftInput(view, 0)
    }

    @JvmStatic
    fun showImplicitInputMethod(context: Context, view: View) {
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 界面布局完成后再弹出软键盘
     */
    @JvmStatic
    fun showInputDelay(context: Context, view: View) {
        // Runs on the view's message queue after 200 ms, so layout can finish before focus is
        // taken and the keyboard is shown.
        view.postDelayed({ showInputMethod(context, view) }, SHOW_DELAY)
    }
}
