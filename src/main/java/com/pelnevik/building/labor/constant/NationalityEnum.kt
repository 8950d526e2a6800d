/*
 * Nationalities with a code; toString returns the display name instead of the constant name.
 */
package com.pelnevik.building.labor.constant

enum class NationalityEnum(val code: String, private val nationalityName: String) {
    CHINA("CHN", "中华人民共和国"),
    VIETNAM("VN", "越南社会主义共和国");

    override fun toString(): String {
        return nationalityName
    }
}
