/*
 * A data class holding a special-control entry's device, name, code, state, sort order and
 * remarks.
 */
package com.pelnevik.building.iot.data.api

/**
 * Every field is nullable and defaults to null, so it can be built with no arguments.
 */
data class ApiSpecialControl(var deviceId: String? = null,
                             var name: String? = null,
                             var code: String? = null,
                             var state: Int? = null,
                             var sort: Int? = null,
                             var remarks: String? = null)
