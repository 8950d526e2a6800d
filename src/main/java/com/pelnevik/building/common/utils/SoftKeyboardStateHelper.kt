/*
 * Reports when the soft keyboard opens and closes. On every global layout it compares the window's
 * visible height with the root view height. A flag remembers the last state, so listeners hear one
 * call per transition rather than one per layout. The helper registers itself with the view tree
 * observer when it is constructed.
 */
package com.pelnevik.building.common.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘打开与收起：可见区域比根布局矮四分之一以上视为打开
 */
class SoftKeyboardStateHelper(private val activityRootView: View) : ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners = mutableListOf<SoftKeyboardStateListener>()
    private var isSoftKeyboardOpened = false

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        activityRootView.getWindowVisibleDisplayFrame(visible)
        val rootHeight = activityRootView.rootView.height
        val heightDiff = rootHeight - visible.height()
        // For example, a root 2000 px tall with a visible frame of 1100 px gives a difference of
        // 900 px, which exceeds 500. The state becomes open and each listener receives 900.
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (isSoftKeyboardOpened && heightDiff <= rootHeight / 4) {
            isSoftKeyboardOpened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }
}
