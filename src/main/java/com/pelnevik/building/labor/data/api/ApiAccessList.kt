/*
 * Pairs a date with a list of ApiAccessItem entries; both may be null.
 */
package com.pelnevik.building.labor.data.api

data class ApiAccessList(val date: String? = null, val dataList: List<ApiAccessItem>? = null)
