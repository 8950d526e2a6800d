package com.pelnevik.building

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * A user's tap: a touch down and up at the control's centre, sent to its window (scrolled into view first, as a user
 * scrolls to it: by its scrolling parents, else by dragging the window's content up). Fails where a user could not
 * tap: the control is not shown or has no size.
 */
fun View.tap() {
    val name = runCatching { resources.getResourceEntryName(id) }.getOrDefault(javaClass.simpleName)
    assertTrue("$name is not shown", isShown)
    assertTrue("$name has no size (${width}x$height)", width > 0 && height > 0)
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    val at = IntArray(2)
    getLocationInWindow(at)
    for (from in floatArrayOf(0.8f, 0.3f)) {
        if (at[1] + height / 2 < rootView.height) break
        rootView.drag(from, at[1] + height / 2f - rootView.height / 2f)
        getLocationInWindow(at)
    }
    val x = at[0] + width / 2f
    val y = at[1] + height / 2f
    assertTrue("$name lies outside its window at ($x, $y)", x < rootView.width && y < rootView.height)
    val time = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        rootView.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A finger put on the window at [from] of its height, moved up by [distance] in ten steps and lifted after a pause
 * (no fling); a user who meets a field there tries higher up.
 */
private fun View.drag(from: Float, distance: Float) {
    val x = width / 2f
    var y = height * from
    val time = SystemClock.uptimeMillis()
    fun send(action: Int, at: Long) {
        val event = MotionEvent.obtain(time, at, action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }
    send(MotionEvent.ACTION_DOWN, time)
    for (step in 1..10) {
        y -= distance / 10
        send(MotionEvent.ACTION_MOVE, time + step * 16L)
    }
    send(MotionEvent.ACTION_UP, time + 1000L)
    layOutWindow()
}

/**
 * Lays the view's window out at its size, as the next frame would: Robolectric's clock stands still while a test
 * waits, so that frame may never come.
 */
fun View.layOutWindow() {
    val root = rootView
    root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
    root.layout(root.left, root.top, root.right, root.bottom)
}

/** Taps the tool bar's action [id] as it shows in the activity's window. */
fun Activity.tapMenu(id: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    fun find(view: View): View? = when {
        view is ActionMenuItemView && view.itemData.itemId == id -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    val item = find(window.decorView)
    assertTrue("${resources.getResourceEntryName(id)} is not in the tool bar", item != null)
    item!!.tap()
}
