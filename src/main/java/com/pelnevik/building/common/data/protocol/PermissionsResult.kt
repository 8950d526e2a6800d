/*
 * Holds a permission request outcome: an overall flag plus the granted and denied permission
 * names.
 */
package com.pelnevik.building.common.data.protocol

data class PermissionsResult(val allGranted: Boolean,val grantedList: List<String>,val deniedList: List<String>)
