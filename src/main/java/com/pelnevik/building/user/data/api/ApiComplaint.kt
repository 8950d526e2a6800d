/*
 * Holds a complaint's project, location, complainant, arrear and contractor details as one flat
 * data class of mutable fields.
 */
package com.pelnevik.building.user.data.api

/**
 * Every parameter has a default, so an instance can be built empty and filled field by field;
 * unset fields stay null except fundByGovernment, which starts false, and arrearNumber, a non-null
 * Int starting at 0.
 */
data class ApiComplaint(
        var projectName: String? = null,
        var projectAddress: String? = null,
        var province: String? = null,
        var city: String? = null,
        var town: String? = null,
        var fundByGovernment: Boolean? = false,
        var complainant: String? = null,
        var complainantPhone: String? = null,
        var complainantIdcard: String? = null,
        var arrearNumber: Int = 0,
        var arrearMoney: Float? = null,
        var arrearStartDate: String? = null,
        var arrearEndDate: String? = null,
        var arrearAbstract: String? = null,
        var arrearedMethod: String? = null,
        var arrearedContent: String? = null,
        var constructionCompany: String? = null,
        var generalContractor: String? = null,
        var generalContractorManager: String? = null,
        var distConstractor: String? = null,
        var workTeamChargeman: String? = null
)
