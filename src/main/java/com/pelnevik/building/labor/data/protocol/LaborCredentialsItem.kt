/*
 * Holds one credential record with its images and attached files, passed between components as a
 * Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.pelnevik.building.common.data.protocol.FileMaterial

import kotlinx.parcelize.Parcelize

/**
 * The lists default to empty rather than null, and number, personType, images, files and index
 * stay mutable.
 */
@Parcelize
data class LaborCredentialsItem(
    val uuid: String? = null,
    val code: String? = null,
    val name: String? = null,
    var number: String? = null,
    var personType: String? = null,
    var images: List<String>? = ArrayList(),
    var files: List<FileMaterial>? = ArrayList(),
    val issuedAt: Long? = null,
    val expiredAt: Long? = null,
    val isPermanent: Boolean = false,
    var index: Int = 0,
) : Parcelable
