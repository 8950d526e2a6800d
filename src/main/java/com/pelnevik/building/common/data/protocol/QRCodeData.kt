/*
 * QR payload holding an optional sn, null when absent.
 */
package com.pelnevik.building.common.data.protocol

data class QRCodeData(
    val sn: String? = null
)
