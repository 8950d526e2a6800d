/*
 * Holds one ImageItem with its LaborRegisterFillActivity; the suspending compressFile returns
 * whatever File the compress extension yields for that pair.
 */
package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.compress
import java.io.File

internal class LaborRegisterFillActivityCompressPhotosPdfCompressFile(
    private val activity: LaborRegisterFillActivity,
    private val item: ImageItem
) {
    suspend fun compressFile(): File {
        return activity.compress(item)
    }
}
