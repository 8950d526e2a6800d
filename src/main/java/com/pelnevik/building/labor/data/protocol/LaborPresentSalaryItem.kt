/*
 * Describes one salary form row: its account period, company, payout number, three amounts kept as
 * strings, and a numeric state paired with its text.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * projectUuid, state and stateValue are var, so they can be set after parsing; state defaults to 0
 * when absent.
 */
@Parcelize
data class LaborPresentSalaryItem(
  //<editor-fold desc="从接口获取">
  val id: String? = null,
  val salaryFormUuid: String? = null,

  var projectUuid: String? = null,

  val accountPeriod: String? = null,
  val companyName: String? = null,
  val provideNumber: String? = null,

  var state: Int = 0,
  var stateValue: String? = null,

  val provideAmount: String? = null,
  val paidAmount: String? = null,
  val confirmedAmount: String? = null
  //</editor-fold>

) : Parcelable
