/*
 * Builds an insertion-ordered map of non-null values, from a Map's entries or, by reflection, from
 * an object's fields; map keys are converted with toString.
 */
package com.pelnevik.building.common.utils

import java.lang.reflect.Modifier

/**
 * 实体转 Map
 */
object EntityUtils {

    /**
     * 对象声明的字段名与非空值；Map 取其非空项
     */
    @JvmStatic
    fun entityToMap(entity: Any?): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        when (entity) {
            null -> {}
            is Map<*, *> -> entity.forEach { (k, v) -> if (v != null) map[k.toString()] = v }
            else -> for (field in entity.javaClass.declaredFields) {
                // Only fields declared by the object's own class are read, not inherited ones;
                // static and synthetic fields are skipped.
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                field.get(entity)?.let { map[field.name] = it }
            }
        }
        return map
    }
}
