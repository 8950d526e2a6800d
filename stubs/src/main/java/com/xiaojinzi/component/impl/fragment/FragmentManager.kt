// Stand-in for the xiaojinzi Component router (not served here): fragment factories by key.
package com.xiaojinzi.component.impl.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.xiaojinzi.component.support.Function1

object FragmentManager {

    private val factories = HashMap<String, Function1<Bundle, out Fragment>>()

    @Synchronized
    fun register(flag: String, function: Function1<Bundle, out Fragment>) {
        factories[flag] = function
    }

    @Synchronized
    fun unregister(flag: String) {
        factories.remove(flag)
    }

    @Synchronized
    internal fun get(flag: String, bundle: Bundle): Fragment? = factories[flag]?.apply(bundle)
}
