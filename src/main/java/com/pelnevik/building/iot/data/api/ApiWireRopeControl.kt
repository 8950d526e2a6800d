/*
 * A data class describing a wire-rope control entry that is tied to an unloading id and a device.
 */
package com.pelnevik.building.iot.data.api

/**
 * Every field defaults to null, so callers set only what they need.
 */
data class ApiWireRopeControl(var unloadingId: String? = null,
                              var deviceId: String? = null,
                              var type: Int? = null,
                              var name: String? = null,
                              var code: String? = null)
