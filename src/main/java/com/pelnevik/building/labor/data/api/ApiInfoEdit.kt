/*
 * Holds a laborer's editable profile as mutable nullable properties that all default to null, so a
 * caller fills in only the fields being changed.
 */
package com.pelnevik.building.labor.data.api

/**
 * Codes differ in type: personType holds 0 or 1 as a String, while hasMajorDisease uses Int 0 or
 * 1.
 */
data class ApiInfoEdit(
    var laborId: String? = null,
    var personType:String? = null,        //班组长  普通   0、普通  1、班组长
    var workTypeId: String? = null,
    var orgId: String? = null,
    var phone: String? = null,
    var avatar: String? = null,
    var politicalStatus: String? = null,
    var education: String? = null,
    var marriageStatus: String? = null,
    var insuranceStatus: Int? = null,
    var hasMajorDisease: Int? = null,  // 0-无 1-有
    var linkMan:String? = null ,
    var linkManPhone:String? = null,
    var province:String? = null,
    var city:String? = null,
    var town:String? = null,
    var area:String? = null,

)
