/*
 * Holds a read-only, nullable uuid and project uuid pair.
 */
package com.pelnevik.building.labor.data.api

class ApiRosterCareer(
    val uuid:String? = null,
    val projectUuid:String? = null
)
