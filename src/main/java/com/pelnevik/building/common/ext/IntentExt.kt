/*
 * Each createIntent form builds an Intent for a target class and copies its pairs into extras
 * through putPairs.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/**
 * 创建跳转 Intent，pairs 作为 extras 放入
 */
@JvmName("createIntentOf")
fun createIntent(context: Context, clazz: Class<*>, vararg pairs: Pair<String, Any?>): Intent =
    Intent(context, clazz).putPairs(pairs)

fun Context.createIntent(clazz: Class<*>, vararg pairs: Pair<String, Any?>): Intent =
    Intent(this, clazz).putPairs(pairs)

/**
 * The target class comes from the type argument, as in createIntent<QRScanActivity>().
 */
inline fun <reified T> Context.createIntent(vararg pairs: Pair<String, Any?>): Intent =
    Intent(this, T::class.java).putPairs(pairs)

/**
 * PublishedApi lets the public inline createIntent reach this internal function once it is inlined
 * into callers.
 */
@PublishedApi
internal fun Intent.putPairs(pairs: Array<out Pair<String, Any?>>): Intent {
    for ((key, value) in pairs) {
        // The order of the branches matters: String and boxed primitives are also Serializable,
        // and an object that is both Parcelable and Serializable is stored as Parcelable.
        when (value) {
            // A null value is stored as a null String extra, so the key is still present.
            null -> putExtra(key, null as String?)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            else -> throw IllegalArgumentException("Unsupported extra \"$key\": ${value.javaClass.name}")
        }
    }
    return this
}
