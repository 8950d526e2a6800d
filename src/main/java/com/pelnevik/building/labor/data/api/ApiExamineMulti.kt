/*
 * Parcelable batch form holding ExamineItem entries alongside a single status and comment.
 */
package com.pelnevik.building.labor.data.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiExamineMulti(
    val examineList: MutableList<ExamineItem>? = null,
    val status: Int = 0,
    val approvalComments: String? = null
) : Parcelable
