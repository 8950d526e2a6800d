// Stand-in for the xiaojinzi Component router (not served here): one navigation request.
package com.xiaojinzi.component.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.xiaojinzi.component.ActivityStack

class RouterRequest internal constructor(
    val rawContext: Context?,
    val uri: Uri,
    internal val bundle: Bundle,
    internal val requestCode: Int?,
    internal val onResult: ((resultCode: Int, data: Intent?) -> Unit)?,
) {
    /** The caller's activity while it is alive, else the top alive one. */
    val rawOrTopAliveActivity: Activity?
        get() = rawContext?.findActivity()?.takeUnless { it.isFinishing || it.isDestroyed } ?: ActivityStack.top()
}

internal fun Context.findActivity(): Activity? {
    var c: Context? = this
    while (c != null) {
        if (c is Activity) return c
        c = (c as? ContextWrapper)?.baseContext
    }
    return null
}
