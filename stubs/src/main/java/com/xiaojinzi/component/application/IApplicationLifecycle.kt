// Stand-in for the xiaojinzi Component router (not served here): a module's application lifecycle.
package com.xiaojinzi.component.application

import android.app.Application

interface IApplicationLifecycle {
    fun onCreate(app: Application)
    fun onDestroy()
}
