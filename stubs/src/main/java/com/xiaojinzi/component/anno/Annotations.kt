// Stand-in for the xiaojinzi Component router (not served here): the annotations its processor reads.
package com.xiaojinzi.component.anno

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class RouterAnno(
    val host: String = "",
    val path: String = "",
    val desc: String = "",
    val interceptorNames: Array<String> = [],
    val interceptors: Array<KClass<*>> = [],
)

@Target(AnnotationTarget.CLASS)
annotation class FragmentAnno(vararg val value: String)

@Target(AnnotationTarget.CLASS)
annotation class InterceptorAnno(val value: String)

@Target(AnnotationTarget.CLASS)
annotation class ServiceAnno(vararg val value: KClass<*>)

@Target(AnnotationTarget.CLASS)
annotation class ModuleAppAnno

/** Marks an interceptor that must run on the main thread (all of them do here). */
@Target(AnnotationTarget.CLASS)
annotation class MainThread
