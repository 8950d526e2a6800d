/*
 * Wraps decoded QR content; decode must be passed, though it may be null.
 */
package com.pelnevik.building.common.bridge.protocol

data class HandlerQrCode(
    val decode: String?, // 二维码解析出的内容
    )
