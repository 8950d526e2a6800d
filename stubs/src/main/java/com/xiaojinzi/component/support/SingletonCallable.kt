// Stand-in for the xiaojinzi Component router (not served here): builds a service once, on first use.
package com.xiaojinzi.component.support

abstract class SingletonCallable<T> {

    private var instance: T? = null

    abstract fun getRaw(): T

    @Synchronized
    fun get(): T = instance ?: getRaw().also { instance = it }
}
