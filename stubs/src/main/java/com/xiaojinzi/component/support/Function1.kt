// Stand-in for the xiaojinzi Component router (not served here): the one-argument factory its tables register.
package com.xiaojinzi.component.support

fun interface Function1<T, R> {
    fun apply(t: T?): R
}
