// Stand-in for the xiaojinzi Component router (not served here): navigation errors.
package com.xiaojinzi.component.error.ignore

open class NavigationException(msg: String? = null) : RuntimeException(msg)

class ActivityResultException(msg: String? = null) : NavigationException(msg)

class TargetActivityNotFoundException(msg: String? = null) : NavigationException(msg)

class InterceptorNotFoundException(msg: String? = null) : NavigationException(msg)
