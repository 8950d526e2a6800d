// Stand-in for the xiaojinzi Component router (not served here): what a built navigation can do.
package com.xiaojinzi.component.impl

import com.xiaojinzi.component.support.CallbackAdapter

interface Call {
    fun forward()
    fun navigate(callback: CallbackAdapter?)
}
