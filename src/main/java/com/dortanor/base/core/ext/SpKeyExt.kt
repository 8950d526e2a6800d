/*
 * Each function forwards to SpUtil's shared instance with the receiver string as the key. Only
 * getInt, getLong, getString, putBool and putLong have a receiver form here; getBool, putInt,
 * putString and keyRemove do not.
 */
package com.dortanor.base.core.ext

import com.dortanor.base.core.utils.SpUtil

// SpExt.kt's getters and setters with the key as receiver, e.g. "sp_sms_code_time".getLong().

fun String.getInt(default: Int = 0): Int = SpUtil.getInstance().getInt(this, default)

fun String.getLong(default: Long = 0L): Long = SpUtil.getInstance().getLong(this, default)

fun String.getString(default: String? = null): String? = SpUtil.getInstance().getString(this, default)

fun String.putBool(value: Boolean) = SpUtil.getInstance().putBoolean(this, value)

fun String.putLong(value: Long) = SpUtil.getInstance().putLong(this, value)
