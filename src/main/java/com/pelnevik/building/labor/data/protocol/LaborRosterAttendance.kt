package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * totalDays	累计上班天数
 * attendanceDays	累计出勤天数
 * lastestAttendanceRecord	最近出勤记录	Long
 * todayWorkTime	今日工时
 */
@Parcelize
data class LaborRosterAttendance(
    val totalDays: String? = null,
    val lastestAttendanceRecord: Long = 0,
    val attendanceDays: String? = null,
    val todayWorkTime: String? = null // 今日工时
) : Parcelable
