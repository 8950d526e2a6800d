/*
 * Gathers the enterprise home sections into one object; each section defaults to null, so any
 * section absent from the source stays null.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIndex(
    val general: EnterpriseGeneral?=null,
    val roster: EnterpriseRoster?=null,
    val iot: EnterpriseIot?=null,
    val inspection: List<EnterpriseInspectionItem>? = null,
    val comprehensive: List<EnterpriseInspectionItem>? = null,
    val conference: ConferenceCount?=null,
    val supplierIndex: SupplierIndex?=null,
)
