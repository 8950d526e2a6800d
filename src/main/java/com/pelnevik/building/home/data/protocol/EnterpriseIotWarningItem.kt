/*
 * Holds one time point's warning count; the count defaults to 0 and the time to null.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIotWarningItem (
        val time:String ?= null,
        val warningCount:Int = 0
)
