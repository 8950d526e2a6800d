// Stand-in for the xiaojinzi Component router (not served here): a finished navigation.
package com.xiaojinzi.component.impl

class RouterResult internal constructor(internal val request: RouterRequest)
