/*
 * Lists monitor points with an online-over-total count and marks one point as checked by its id.
 * setCheckedId stores the id and rebinds every row, and convert styles each row by whether it
 * matches.
 */
package com.pelnevik.building.iot.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.MonitorPoint

open class MonitorTypeAdapter(data: MutableList<MonitorPoint>?) : BaseQuickAdapter<MonitorPoint, BaseViewHolder>(R.layout.iot_layout_item_monitor_type, data) {
    /**
     * Null until set; a null id matches any point whose pointId is also null.
     */
    private var checkedId: String? = null
    fun getCheckedId(): String? {
        return this.checkedId
    }

    fun setCheckedId(checkedId: String?) {
        this.checkedId = checkedId
        this.notifyItemRangeChanged(0, getItemCount())
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MonitorPoint) {
        val tvTitle: TextView = helper.getView(R.id.tv_title)
        val tvLabel: TextView = helper.getView(R.id.tv_count)
        tvTitle.text = (item.pointName)
        // For example, 3 online out of 5 reads "(3/5)".
        tvLabel.text = ("(" + item.onlineCount + "/" + item.total + ")")
        // Both branches set the background, the weight and both text colors, so a recycled row
        // never keeps the previous row's styling.
        if (getCheckedId() == item.pointId) {
            helper.itemView.setBackgroundResource(R.drawable.iot_bg_monitor_index_type_checked)
            tvTitle.medium()
            tvLabel.medium()
            tvTitle.setTextColor(Color.parseColor("#0071F7"))
            tvLabel.setTextColor(Color.parseColor("#0071F7"))
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT)
            tvTitle.normal()
            tvLabel.normal()
            tvTitle.setTextColor(Color.parseColor("#4B5680"))
            tvLabel.setTextColor(Color.parseColor("#949DBF"))
        }
    }
}
