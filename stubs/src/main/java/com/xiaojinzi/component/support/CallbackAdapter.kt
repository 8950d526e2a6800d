// Stand-in for the xiaojinzi Component router (not served here): the navigation callback with empty defaults.
package com.xiaojinzi.component.support

import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterResult

open class CallbackAdapter {
    open fun onSuccess(result: RouterResult) {}
    open fun onError(errorResult: RouterErrorResult) {}
}
