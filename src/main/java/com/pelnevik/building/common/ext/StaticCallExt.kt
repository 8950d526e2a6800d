/*
 * Each function forwards to the extension of the same name, passes its first argument as the
 * receiver and returns that result unchanged.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.data.protocol.PermissionsResult
import java.io.File

// The callers also call these extensions as plain functions, with the receiver as first argument.

suspend fun compress(context: Context, photo: ImageItem): File = context.compress(photo)

/**
 * This is a suspend function, as compress is, so both can be called only from a coroutine or
 * another suspend function.
 */
suspend fun requestPermissionX(activity: FragmentActivity, permissions: List<String>): PermissionsResult =
    activity.requestPermissionX(permissions)

fun lacksPermissions(context: Context, permissions: List<String>): List<String> = context.lacksPermissions(permissions)

fun compressAllDelete(context: Context) = context.compressAllDelete()

fun compressDirDelete(context: Context) = context.compressDirDelete()

fun compressorDir(context: Context): File = context.compressorDir()

/**
 * This form supplies ".jpg" when the caller gives no suffix, and it always passes a suffix on to
 * the extension.
 */
fun copyFile(context: Context, inputUri: Uri?, extension: String = ".jpg"): File = context.copyFile(inputUri, extension)
