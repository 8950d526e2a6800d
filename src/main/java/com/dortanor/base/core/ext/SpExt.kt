/*
 * Each function forwards to SpUtil's shared instance, passing the key, the value or the caller's
 * default straight through. Reads default to false, 0, 0L or null when no default is given.
 */
package com.dortanor.base.core.ext

import com.dortanor.base.core.utils.SpUtil

// Key-value settings in SpUtil's store, read and written by key.

fun getBool(key: String, default: Boolean = false): Boolean = SpUtil.getInstance().getBoolean(key, default)

fun getInt(key: String, default: Int = 0): Int = SpUtil.getInstance().getInt(key, default)

fun getLong(key: String, default: Long = 0L): Long = SpUtil.getInstance().getLong(key, default)

/**
 * Unlike the other getters, this one defaults to null rather than a zero or false value.
 */
fun getString(key: String, default: String? = null): String? = SpUtil.getInstance().getString(key, default)

fun putBool(key: String, value: Boolean) = SpUtil.getInstance().putBoolean(key, value)

fun putInt(key: String, value: Int) = SpUtil.getInstance().putInt(key, value)

fun putLong(key: String, value: Long) = SpUtil.getInstance().putLong(key, value)

fun putString(key: String, value: String?) = SpUtil.getInstance().putString(key, value)

fun keyRemove(key: String) = SpUtil.getInstance().remove(key)
