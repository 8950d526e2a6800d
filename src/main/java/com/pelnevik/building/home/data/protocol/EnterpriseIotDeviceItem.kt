/*
 * Pairs a project's id and name with its online rate, which defaults to 0.0.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIotDeviceItem(
        val projectId:String ?= null,
        val projectName:String ?= null,
        val onlineRate:Double = 0.0
)
