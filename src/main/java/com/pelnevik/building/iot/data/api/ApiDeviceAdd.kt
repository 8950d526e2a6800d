/*
 * Holds the fields for adding a device: its id and name, plus optional NVR or camera details.
 */
package com.pelnevik.building.iot.data.api

import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.NvrInfo

/**
 * isNvr is an Int, not a Boolean, and defaults to 0.
 */
data class ApiDeviceAdd(var deviceId: String? = null,
                        var name: String? = null,
                        val isNvr: Int = 0,
                        val nvr: NvrInfo? = null,
                        val camera: CameraInfo? = null)
