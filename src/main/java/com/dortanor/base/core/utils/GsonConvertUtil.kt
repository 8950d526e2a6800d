/*
 * One shared default Gson instance does every conversion, with no custom adapters registered.
 */
package com.dortanor.base.core.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonConvertUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /** Null for a null or empty json. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * Takes a Type, so generic targets such as List<Item> keep their element type.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)
}
