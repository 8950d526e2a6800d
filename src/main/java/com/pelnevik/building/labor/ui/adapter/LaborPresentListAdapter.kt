/*
 * Binds a group attendance card: counts, an animated circular attendance rate and, when there are
 * managers or the group is a team, a nested grid of people built by LaborPresentItemAdapter.
 * Subclasses call this convert through super and then add or override views, so changes here reach
 * the company and index cards too. The nested grid forwards taps to the card's own click and sends
 * phone-icon clicks to a dial action.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.common.widget.CircularProgressBar
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentExtra
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils

open class LaborPresentListAdapter(
    data: MutableList<LaborPresentGroup>?,
    layoutResId: Int = R.layout.labor_layout_item_present_list,
    private val column: Int = 2
) : BaseQuickAdapter<LaborPresentGroup, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: LaborPresentGroup) {
        val first = helper.bindingAdapterPosition == 0
        // A group counts as a team only when it is not a parent and its type is 3; team cards
        // always show the extras grid.
        val isTeam = !item.isParent && item.type == 3
        val showTeamLeader = isTeam && !item.foreman.isNullOrEmpty()
        val showExtra = !item.managerInfo.isNullOrEmpty() || isTeam
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_attendance_count, item.attendanceCount.toString())
            .setText(R.id.tv_total_count, item.count.toString())
            .setText(R.id.tv_staying_count, item.stayingCount.toString())
            .setGone(R.id.cl_extras, showExtra)
            .setGone(R.id.tv_team_leader_title, showTeamLeader)
            .setTextColor(
                R.id.tv_team_leader_title,
                Color.parseColor(if (item.foreman.isNullOrEmpty()) "#FF943D" else "#4B5680")
            )


        // The rate is attendanceCount over count, kept to at most one decimal digit by the "#.#"
        // pattern before it becomes a Float.
        val percent = DecimalUtil.percent(
            item.attendanceCount, item.count, "#.#"
        ).toFloat()
        helper.getView<CircularProgressBar>(R.id.circularProgressBar)
            .apply {
                // Resetting to 0 first makes a recycled holder animate from zero over 800 ms
                // instead of from the previous row's value.
                progress = 0f
                setProgressWithAnimation(percent, 800)
            }
        helper.setText(
            R.id.tv_progress,
            SpanUtils()
                .appendLine(DecimalUtil.percentUnit(percent, "#.#"))
                .setForegroundColor(Color.parseColor("#1E253F"))
                .setFontSize(14, true)
                .setBold()
                .append("出勤率")
                .create()
        )

        val rv = helper.getView<RecyclerView>(R.id.cl_extras)
        if (showExtra) {
            // Team rows with a foreman use three columns and the wider label inset in
            // LaborPresentItemAdapter.
            val col = if (showTeamLeader) 3 else column
            // A new nested adapter is built on each bind, so nothing carries over from the row
            // this holder showed before.
            val adapter = LaborPresentItemAdapter(null, showTeamLeader, col)
            RecyclerViewHelper.initRecyclerViewG(mContext!!, rv, adapter, col)
            // Teams without a foreman show a placeholder entry
            adapter.setNewData(
                if (!isTeam) item.managerInfo
                else item.foreman.takeUnless { it.isNullOrEmpty() }
                    ?: mutableListOf(LaborPresentExtra("班组长", "未设置", isEmpty = true))
            )
            // Every touch on the nested grid is consumed, and a release performs the card's click,
            // so tapping the grid acts like tapping the card.
            rv.setOnTouchListener { _, event -> onTouchPerformClick(helper, event) }
            adapter.setOnItemChildClickListener(::onCallPhoneClick)
        }
        // Every card gets 12 on the sides and bottom; only the first also gets 12 on top.
        helper.itemView.setMargins(12f, if (first) 12f else 0f, 12f, 12f)

    }

    private fun onTouchPerformClick(holder: BaseViewHolder, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            holder.itemView.performClick()
        }
        return true
    }

    private fun onCallPhoneClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (view.id == R.id.iv_call_phone) {
            val data = adapter.getItem(i) as LaborPresentExtra
            // Entries without a phone number are ignored even when the icon is tapped.
            if (!data.phone.isNullOrEmpty()) {
                OpenUrlUtil.call(mContext!!, data.phone)
            }
        }
    }
}
