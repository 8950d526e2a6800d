/*
 * Exception that carries an integer error code alongside its message text.
 */
package com.dortanor.base.core.data.net

class ApiException(
    val errorCode: Int,
    errorMessage: String
) : Exception(errorMessage)
