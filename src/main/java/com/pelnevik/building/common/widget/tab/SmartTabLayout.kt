package com.pelnevik.building.common.widget.tab

import android.content.Context
import android.util.AttributeSet

/**
 * The served SmartTabLayout under the app's widget name.
 */
class SmartTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.ogaclejapan.smarttablayout.SmartTabLayout(context, attrs, defStyle)
