package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** A failed response's data fields are appended to its message through this map. */
class EntityUtilsTest {

    private data class FieldErrors(val name: String?, val age: Int?, val phone: String?)

    @Test
    fun nonNullFieldsAreMapped() {
        assertEquals(mapOf("name" to "姓名不能为空", "age" to 3), EntityUtils.entityToMap(FieldErrors("姓名不能为空", 3, null)))
    }

    @Test
    fun mapDataKeepsItsNonNullEntries() {
        assertEquals(mapOf("a" to "x"), EntityUtils.entityToMap(mapOf("a" to "x", "b" to null)))
        assertEquals(emptyMap<String, Any?>(), EntityUtils.entityToMap(null))
    }
}
