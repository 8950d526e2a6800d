/*
 * Contract with a single method that reports a flavor name as a string.
 */
package com.pelnevik.building.push.service

interface FlavorService {

    fun flavor() : String

}
