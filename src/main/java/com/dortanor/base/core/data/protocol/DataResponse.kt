/*
 * Server response that adds a typed data payload to its code and message.
 */
package com.dortanor.base.core.data.protocol

open class DataResponse<T>(
    code: Int,
    msg: String,
    val data: T
) : SimpleResponse(code, msg)
