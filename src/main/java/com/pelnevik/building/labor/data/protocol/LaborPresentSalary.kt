/*
 * Carries one project's salary totals as strings, plus its salary form rows, which Gson reads from
 * the JSON key salaryFormList into list.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * expanded defaults to false and, like list, is var, so both can change after parsing and are
 * carried along when parceled.
 */
@Parcelize
data class LaborPresentSalary(
  val projectUuid: String? = null,
  val projectName: String? = null,
  val totalProvideAmount: String? = null,
  val totalPaidAmount: String? = null,
  val totalConfirmedAmount: String? = null,
  @SerializedName("salaryFormList")
  var list: List<LaborPresentSalaryItem>? = null,

  var expanded: Boolean = false

) : Parcelable
