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
 * scrolls to it). Fails where a user could not tap: the control is not shown or has no size.
 */
fun View.tap() {
    val name = runCatching { resources.getResourceEntryName(id) }.getOrDefault(javaClass.simpleName)
    assertTrue("$name is not shown", isShown)
    assertTrue("$name has no size (${width}x$height)", width > 0 && height > 0)
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    val at = IntArray(2).also { getLocationInWindow(it) }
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
