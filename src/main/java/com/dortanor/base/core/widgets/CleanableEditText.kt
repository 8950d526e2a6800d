/*
 * An edit text that shows a clear icon in its end compound-drawable slot only while it is focused
 * and not empty, and empties itself when a touch ends over that slot. The icon is refreshed both
 * from the text watcher and on focus changes, since either can change the condition. The other
 * three compound drawables are kept as they are.
 */
package com.dortanor.base.core.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An EditText with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties it.
 */
class CleanableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds must be set because setCompoundDrawablesRelative does not size drawables; at 1.2
     * times the text size, 40 px text gives a 48 px square.
     */
    private val clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        val size = (textSize * 1.2f).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateClearIcon()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        // text is checked for null as well as empty.
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the end slot; taps there count only while a drawable is set in it.
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // The tap zone is the end padding strip that holds the icon: at the left edge in
            // right-to-left layouts, at the right otherwise. Other touches fall through to normal
            // editing.
            val iconStart = if (layoutDirection == LAYOUT_DIRECTION_RTL) 0 else width - totalPaddingEnd
            val iconEnd = if (layoutDirection == LAYOUT_DIRECTION_RTL) totalPaddingEnd else width
            if (event.x >= iconStart && event.x <= iconEnd) {
                // Clearing fires onTextChanged, which hides the icon; returning true keeps this
                // release from the default touch handling.
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
