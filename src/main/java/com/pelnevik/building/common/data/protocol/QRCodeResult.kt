/*
 * Parsed QR result: an integer type, default 0, plus an optional QRCodeData payload.
 */
package com.pelnevik.building.common.data.protocol

data class QRCodeResult(
    val type: Int = 0,
    val data: QRCodeData? = null
)
