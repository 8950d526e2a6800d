// Stand-in for the xiaojinzi Component router (not served here): services registered by interface and name.
package com.xiaojinzi.component.impl.service

import com.xiaojinzi.component.support.SingletonCallable
import kotlin.reflect.KClass

object ServiceManager {

    private val services = HashMap<Pair<KClass<*>, String>, SingletonCallable<*>>()

    @Synchronized
    fun <T : Any> register(tClass: KClass<T>, name: String, callable: SingletonCallable<out T>) {
        services[tClass to name] = callable
    }

    @Synchronized
    fun unregister(tClass: KClass<*>, name: String) {
        services.remove(tClass to name)
    }

    @Synchronized
    fun <T : Any> get(tClass: KClass<T>, name: String = ""): T? =
        services[tClass to name]?.get()?.let { tClass.java.cast(it) }
}
