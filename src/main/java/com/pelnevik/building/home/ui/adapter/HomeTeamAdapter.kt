/*
 * Lists teams grouped by category. Type 0 rows are category headers with a name and a team count.
 * Type 1 rows are teams drawn as pieces of a card. The public isModify flag switches team rows
 * between showing the selection and an edit mode with delete buttons. Taps on a delete button are
 * registered as child clicks.
 */
package com.pelnevik.building.home.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.pelnevik.building.home.data.protocol.HomeTeamItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setMargins
import java.util.Locale

class HomeTeamAdapter(data: List<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.home_layout_item_project_cate)
        addItemType(1, R.layout.home_layout_item_team)
    }

    /**
     * Only read inside convert, so a change shows only on rows bound afterwards, for example after
     * the list is refreshed.
     */
    var isModify = false

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        if (helper.itemViewType == 0) {
            val data: HomeTeamCate = multiItem.data as HomeTeamCate
            // The count is the size of teamList; a null list is passed as null, and String.format
            // prints it as "null".
            helper.setText(
                R.id.tv_cate_name,
                String.format(
                    Locale.getDefault(),
                    "%s（%d）",
                    data.teamTypeName,
                    data.teamList?.size
                )
            )
        } else {
            val data: HomeTeamItem = multiItem.data as HomeTeamItem

            val delBtn = helper.getView<ImageView>(R.id.iv_del_btn)
            // In edit mode with more than one row (headers count too), the selected team's delete
            // button is hidden but keeps its space, and other teams show it. With a single row,
            // the button always shows. Outside edit mode, the button is gone.
            if (isModify) {
                if (this.data.size > 1) {
                    if (data.isSelected) {
                        delBtn.visibility = View.INVISIBLE
                    } else {
                        delBtn.visibility = View.VISIBLE
                    }
                } else {
                    delBtn.visibility = View.VISIBLE
                }

            } else {
                delBtn.visibility = View.GONE
            }

            // The check mark shows only for the selected team outside edit mode. The state icon
            // shows only when teamType is 1 and teamState is from 1 to 6.
            helper.addOnClickListener(R.id.iv_del_btn)
                .setText(R.id.tv_project_name, data.teamName)
                .setVisible(R.id.line, !data.isStart)
                .setGone(R.id.iv_check_btn, !isModify && data.isSelected)
                .setGone(
                    R.id.tv_state,
                    data.teamType == 1 && (data.teamState in 1..6)
                )
                .setImageResource(R.id.tv_state, getTeamStateIcon(data.teamState))
                .setTextColor(
                    R.id.tv_project_name,
                    if (data.isSelected) Color.rgb(0, 113, 247) else Color.rgb(30, 37, 63)
                )

            // The card piece comes from the item's own isStart and isEnd flags, not its position,
            // so the data must set them for each group; an item that is both gets the single
            // background.
            helper.itemView.setBackgroundResource(
                if (data.isStart && data.isEnd) {
                    R.drawable.home_bg_project_item_single
                } else if (data.isStart) {
                    R.drawable.home_bg_project_item_start
                } else if (data.isEnd) {
                    R.drawable.home_bg_project_item_end
                } else {
                    R.drawable.home_bg_project_item_center
                }
            )

            // Only an item flagged isEnd gets the 8f bottom margin.
            helper.itemView.setMargins(0f, 0f, 0f, if (data.isEnd) 8f else 0f)
        }

    }

    /**
     * Uses the same mapping as project states, but teamState cannot be null here.
     */
    private fun getTeamStateIcon(teamState: Int): Int {
        return when (teamState) {
            1 -> R.drawable.home_ic_project_state_prepare
            2 -> R.drawable.home_ic_project_state_construction
            3 -> R.drawable.home_ic_project_state_shut_down
            4 -> R.drawable.home_ic_project_state_finished
            5 -> R.drawable.home_ic_project_state_completed
            6 -> R.drawable.home_ic_project_state_over
            else -> android.R.color.transparent
        }
    }
}
