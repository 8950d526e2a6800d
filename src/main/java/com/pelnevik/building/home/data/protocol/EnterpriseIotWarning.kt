/*
 * Holds an overall warning count plus one count per warning category, each a nullable string
 * defaulting to null.
 */
package com.pelnevik.building.home.data.protocol

/**
 * The counts are strings, so callers must parse them before doing any arithmetic.
 */
data class EnterpriseIotWarning (
        val warningCount:String ?= null,
        val craneWarningCount:String ?= null,
        val unloadingWaringCount:String ?= null,
        val elevatorWarningCount:String ?= null,
        val envWarningCount:String ?= null,
        val tunnelWarningCount:String ?= null,
        val hfwWarningCount:String ?= null,
        val dfpWarningCount:String ?= null
)
