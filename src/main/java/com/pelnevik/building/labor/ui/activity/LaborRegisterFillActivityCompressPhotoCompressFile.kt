/*
 * Pairs one ImageItem with its LaborRegisterFillActivity so a suspending call returns the File
 * that the compress extension produces for that item.
 */
package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.compress
import java.io.File

internal class LaborRegisterFillActivityCompressPhotoCompressFile(
    private val activity: LaborRegisterFillActivity,
    private val item: ImageItem
) {
    suspend fun compressFile(): File {
        return activity.compress(item)
    }
}
