/*
 * Holds one salary record: several pay amounts and a date, each optional text defaulting to null,
 * so any subset may be set.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code so records can travel in Intents or Bundles; amounts
 * stay strings, so they must be parsed before arithmetic.
 */
@Parcelize
data class LaborSalaryRecord(
    val totalPayAmount: String?=null,
    val finalPayingAmount: String?=null,
    val borrowingsAndAdvancesAmount: String?=null,
    val remittingAmount: String?=null,
    val withholdingAmount: String?=null,
    val actualAmount: String?=null,
    val date: String?=null,
) :
    Parcelable
