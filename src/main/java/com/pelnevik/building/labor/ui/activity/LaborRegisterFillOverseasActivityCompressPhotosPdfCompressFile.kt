/*
 * Holds one ImageItem with its LaborRegisterFillOverseasActivity; the suspending compressFile
 * returns whatever File the compress extension yields for that pair.
 */
package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.compress
import java.io.File

internal class LaborRegisterFillOverseasActivityCompressPhotosPdfCompressFile(
    private val activity: LaborRegisterFillOverseasActivity,
    private val item: ImageItem
) {
    suspend fun compressFile(): File {
        return activity.compress(item)
    }
}
