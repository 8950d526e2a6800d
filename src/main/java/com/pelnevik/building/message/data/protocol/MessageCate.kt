/*
 * Message category with a name, a type and a mutable checked flag, false by default.
 */
package com.pelnevik.building.message.data.protocol

data class MessageCate(
    val name: String? = null,
    val type: String? = null,
    var checked: Boolean = false
)
