// Stand-in for the xiaojinzi Component router (not served here): builds a registered fragment with arguments.
package com.xiaojinzi.component.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.xiaojinzi.component.impl.fragment.FragmentManager

class FragmentNavigator internal constructor(private val flag: String) {

    private val bundle = Bundle()

    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int) = apply { bundle.putInt(key, value) }

    fun putBoolean(key: String, value: Boolean) = apply { bundle.putBoolean(key, value) }

    /** The fragment registered under the key, or null when none is. */
    fun navigate(): Fragment? = FragmentManager.get(flag, bundle)
}
