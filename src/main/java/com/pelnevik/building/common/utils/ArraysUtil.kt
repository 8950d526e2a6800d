package com.pelnevik.building.common.utils

/**
 * 集合工具
 */
object ArraysUtil {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /**
     * 复制为 List；null 为空列表
     */
    @JvmStatic
    fun <T> toList(list: List<T>?): List<T> = list?.toList() ?: emptyList()

    /**
     * 复制为 ArrayList（如放入 Intent 的 ParcelableArrayList）；null 为空列表
     */
    @JvmStatic
    fun <T> toArray(list: List<T>?): ArrayList<T> = if (list == null) ArrayList() else ArrayList(list)
}
