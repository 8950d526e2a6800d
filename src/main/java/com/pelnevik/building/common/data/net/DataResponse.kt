/*
 * Response envelope that adds an optional data payload to the base code and message.
 */
package com.pelnevik.building.common.data.net

class DataResponse<out T>(message: String?, code: Int, val data: T?) : BaseResponse(message, code)
