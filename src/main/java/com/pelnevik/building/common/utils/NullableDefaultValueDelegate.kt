/*
 * Backs a delegated property with an MMKV entry through supplied getter and setter lambdas, where
 * the default may be null.
 */
package com.pelnevik.building.common.utils

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NullableDefaultValueDelegate<T> constructor(
    private val getter: (MMKV, String, T?) -> T,
    private val mmkv: MMKV,
    private val key: String?,
    private val defaultValue: T?,
    private val setter: (MMKV, String, T?) -> Boolean
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return getter(mmkv, key ?: property.name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // A null key stores under the property name, and the Boolean the setter returns is
        // dropped.
        setter(mmkv, key ?: property.name, value)
    }
}
