// Stand-in for the xiaojinzi Component router (not served here): its error types.
package com.xiaojinzi.component.error

class ServiceNotFoundException(message: String? = null) : RuntimeException(message)

class FragmentNotFoundException(message: String? = null) : RuntimeException(message)

class ServiceInvokeException(message: String? = null) : RuntimeException(message)

class RxJavaException(message: String? = null) : RuntimeException(message)

class UnknowException(message: String? = null) : RuntimeException(message)
