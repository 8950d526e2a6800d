package com.dortanor.base.core.utils

import com.dortanor.base.core.common.CoreApplication
import com.dortanor.base.core.ext.isConnected

object NetworkUtils {
    /** Whether the device has a connected network now. */
    @JvmStatic
    fun isConnected(): Boolean = CoreApplication.instance().isConnected()
}
