// Stand-in for the xiaojinzi Component router (not served here): a failed navigation.
package com.xiaojinzi.component.impl

class RouterErrorResult internal constructor(val error: Throwable)
