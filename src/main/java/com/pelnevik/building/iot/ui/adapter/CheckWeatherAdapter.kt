/*
 * Binds each weather entry to a row that shows its date text, its temperature text and an icon
 * loaded from picUrl.
 */
package com.pelnevik.building.iot.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather

/**
 * 工地监测天气适配器
 */
class CheckWeatherAdapter(data: MutableList<CheckEnvironmentWeather>?) :
    BaseQuickAdapter<CheckEnvironmentWeather, BaseViewHolder>(
        R.layout.iot_layout_item_check_weather, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckEnvironmentWeather) {
        helper.setText(R.id.tv_weather, item.dateInfo)
            .setText(R.id.tv_temperature, item.temperatureInfo)
        // The icon is loaded from the item's picUrl through the common load extension.
        helper.getView<ImageView>(R.id.iv_icon).load(item.picUrl)
    }
}
