/*
 * Lists video quality options and highlights the one whose level equals the stored level.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.videogo.openapi.bean.EZVideoQualityInfo

class MonitorQualityAdapter(data: MutableList<EZVideoQualityInfo>?) : BaseQuickAdapter<EZVideoQualityInfo, BaseViewHolder>(R.layout.iot_layout_item_monitor_quality, data) {
    private var videoLevel: Int = 0
    private fun getVideoLevel(): Int {
        return this.videoLevel
    }

    /**
     * Does not refresh the rows, so set it before the list binds or notify afterwards.
     */
    fun setVideoLevel(videoLevel: Int) {
        this.videoLevel = videoLevel
    }

    override fun convert(helper: BaseViewHolder, item: EZVideoQualityInfo) {

        // The matching row gets the highlight text color and a tinted background; the others get
        // the plain values, so a recycled row loses any stale highlight.
        helper.setText(R.id.tv_level_name, item.videoQualityName).setTextColor(R.id.tv_level_name, if (getVideoLevel() == item.videoLevel) -0xe77e09 else -0xcccccd)
            .setBackgroundColor(R.id.tv_level_name, if (getVideoLevel() == item.videoLevel) 0x1A0071F7 else 0x00000000)
    }
}
