/*
 * Pairs a list of strings with one reason; both may be null.
 */
package com.pelnevik.building.labor.data.api

data class ApiBlacklist(val list: List<String>? = null, val reason: String? = null)
