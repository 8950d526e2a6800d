// Stand-in for the xiaojinzi Component router (not served here): one route of a module's table.
package com.xiaojinzi.component.bean

import kotlin.reflect.KClass

class RouterBean(
    val regex: String,
    val uri: String,
    val desc: String,
    val pageInterceptors: List<PageInterceptorBean>,
    val targetClass: KClass<*>,
)
