/*
 * Builds MMKV-backed property delegates, one factory per stored type. Each factory returns an
 * anonymous ReadWriteProperty whose reads decode and whose writes encode under the given key, or
 * under the property name when the key is null. Reads return the supplied default when MMKV yields
 * it for an absent entry. The file name set here is the class Java callers use for these top-level
 * functions.
 */
@file:JvmName("PreferencesKt")

package com.pelnevik.building.common.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Inline with reified T so T::class.java is known at the call site and can be passed to
 * decodeParcelable.
 */
inline fun <reified T : Parcelable> MMKV.parcelable(key: String? = null, defaultValue: T? = null) =
    object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            decodeParcelable(key ?: property.name, T::class.java, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            encode(key ?: property.name, value)
        }
    }

/**
 * Every factory below has this same shape: decode with the default on read, encode on write.
 */
fun MMKV.boolean(key: String? = null, defaultValue: Boolean = false) =
    object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeBool(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.byteArray(key: String? = null, defaultValue: ByteArray? = null) =
    object : ReadWriteProperty<Any, ByteArray?> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeBytes(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: ByteArray?) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.double(key: String? = null, defaultValue: Double = .0) =
    object : ReadWriteProperty<Any, Double> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeDouble(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Double) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.float(key: String? = null, defaultValue: Float = .0f) =
    object : ReadWriteProperty<Any, Float> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeFloat(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.int(key: String? = null, defaultValue: Int = 0) =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeInt(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.long(key: String? = null, defaultValue: Long = 0L) =
    object : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeLong(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            encode(key ?: property.name, value)
        }
    }

fun MMKV.string(key: String? = null, defaultValue: String? = null) =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeString(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            encode(key ?: property.name, value)
        }
    }
/**
 * With the default omitted, only this nullable overload applies, since the non-null overload below
 * has no default for defaultValue.
 */
fun MMKV.stringSet(key: String? = null, defaultValue: Set<String>? = null) =
    object : ReadWriteProperty<Any, Set<String>?> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeStringSet(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>?) {
            encode(key ?: property.name, value)
        }
    }

/**
 * Plain-function form taking the MMKV first; the distinct JVM name is required because the
 * extension above compiles to the same static signature.
 */
@JvmName("stringSetOf")
fun stringSet(kv: MMKV, key: String? = null, defaultValue: Set<String>? = null) = kv.stringSet(key, defaultValue)

// With a non-null default the stored set reads as non-null, as the callers declare it.
@JvmName("stringSetNonNull")
fun MMKV.stringSet(key: String? = null, defaultValue: Set<String>) =
    object : ReadWriteProperty<Any, Set<String>> {
        // Given a non-null default, Kotlin picks this overload over the nullable one as more
        // specific; the elvis turns a null decode result into the default so the declared non-null
        // type holds.
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            decodeStringSet(key ?: property.name, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>) {
            encode(key ?: property.name, value)
        }
    }

/**
 * Plain-function form of the non-null overload, renamed for the JVM for the same signature clash
 * as stringSetOf.
 */
@JvmName("stringSetNonNullOf")
fun stringSet(kv: MMKV, key: String? = null, defaultValue: Set<String>) = kv.stringSet(key, defaultValue)
