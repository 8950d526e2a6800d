/*
 * Lists the bound cameras. Each card shows the camera name, shortened past a fixed length, and its
 * channel number, and the card's delete and edit buttons are registered for child click callbacks.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.dortanor.base.core.ext.setMargins

/**
 * 绑定摄像头列表
 */
class DeviceCameraAdapter(data: MutableList<CameraInfo>?) :
    BaseQuickAdapter<CameraInfo, BaseViewHolder>(
        R.layout.iot_layout_item_device_camera, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CameraInfo) {
        // The first card gets a top margin of 4. Later cards use -2 above and below.
        helper.itemView.setMargins(4F, if (helper.bindingAdapterPosition == 0) 4F else -2F, 4F, -2F)
        // A null name counts as length 0 and is set as is. A 12-character name is cut to its first
        // 10 characters plus "…", while a 10-character name stays whole.
        helper.setText(
            R.id.tv_title,
            if (item.name?.length ?: 0 > MAX_TITLE_LENGTH) (item.name?.substring(0, MAX_TITLE_LENGTH) + "…") else item.name
        )
            .setText(R.id.tv_channel, "通道" + item.channelNo)
            .addOnClickListener(R.id.tv_delete)
            .addOnClickListener(R.id.tv_edit)
    }

    companion object {
        /**
         * The maximum number of name characters kept before the ellipsis.
         */
        const val MAX_TITLE_LENGTH = 10
    }
}
