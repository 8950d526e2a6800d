/*
 * Shows a flat list that mixes projects (view type 0) and organizations (type 1) as one rounded
 * card. Each row's background piece, bottom margin and divider come from its position in the whole
 * list, whatever its type. Project rows also show a state icon, an organization path, a bound mark
 * and a nested tag list whose taps are passed on to the row. canJumpToProject is fixed at
 * construction and only toggles the arrow on project rows.
 */
package com.pelnevik.building.home.ui.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.initTag
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.HomeOrganizationItem
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setMargins

class HomeProjectListAdapter(data: List<BaseMultiItemBean<*>>?,
                             val canJumpToProject: Boolean = false) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.home_layout_item_project)
        addItemType(1, R.layout.home_layout_item_organization)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        // Position picks the card piece: a lone row gets the single background, the first gets
        // start, the last gets end, and the rest get center. With 3 rows, positions 0, 1 and 2 get
        // start, center and end.
        val single = data.size == 1
        val isStart = helper.bindingAdapterPosition == 0
        val isEnd = helper.bindingAdapterPosition == data.size - 1
        helper.itemView.setBackgroundResource(
            if (single) {
                R.drawable.home_bg_project_item_single
            } else if (isStart) {
                R.drawable.home_bg_project_item_start
            } else if (isEnd) {
                R.drawable.home_bg_project_item_end
            } else {
                R.drawable.home_bg_project_item_center
            }
        )

        // Only the last row gets an 8f bottom margin, which sets the card apart from what follows.
        helper.itemView.setMargins(0f, 0f, 0f, if (isEnd) 8f else 0f)

        // Every row but the first shows the divider; when hidden, the divider still keeps its
        // space.
        helper.setVisible(R.id.line, !isStart)

        if (helper.itemViewType == 0) {
            // This is an unchecked cast, so a type-0 item must carry a HomeProjectItem.
            val data: HomeProjectItem = item.data as HomeProjectItem

            // iv_bind shows only when the project has tags. tv_state shows only for states 1 to 6,
            // the same range that getProjectStateIcon maps.
            helper.setText(R.id.tv_project_name, data.projectName)
                .setGone(R.id.iv_bind, !data.tags.isNullOrEmpty())
                .setGone(
                    R.id.tv_state,
                    data.projectState != null && (data.projectState in 1..6)
                )
                .setGone(
                    R.id.tv_organization,
                    !(data.orgPathName.isNullOrEmpty())
                )
                .setText(R.id.tv_organization, data.orgPathName)
                .setImageResource(R.id.tv_state, getProjectStateIcon(data.projectState))
                .setGone(R.id.iv_arrow, canJumpToProject)
            // Holders are reused, so both branches reset the tag list; the empty case also clears
            // a touch listener left by an earlier bind.
            val tags = helper.getView<RecyclerView>(R.id.tags)
            if (data.tags.isNullOrEmpty()) {
                tags.gone()
                tags.setOnTouchListener(null)
            } else {
                tags.visible()

                // A new tag adapter is built on every bind.
                val tagAdapter = HomeProjectTagAdapter(null)
                tags.initTag(tagAdapter)
                tagAdapter.setNewData(data.tags)
                // Forward taps on the tag list to the item itself
                tags.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        helper.itemView.performClick()
                    }
                    // Returning true consumes every touch event, so the tag list neither scrolls
                    // nor handles taps itself, and only ACTION_UP clicks the row.
                    true
                }
            }

        } else {
            // This is an unchecked cast, so a type-1 item must carry a HomeOrganizationItem, whose
            // counts are appended to fixed labels.
            val data: HomeOrganizationItem = item.data as HomeOrganizationItem
            helper.setText(R.id.tv_project_name, data.enterpriseName)
                .setText(R.id.tv_organization_count, "下级组织 ${data.nextOrgCount}")
                .setText(R.id.tv_project_count, "项目 ${data.projectCount}")
        }
    }

    /**
     * Maps states 1 to 6 to icons; null or any other value gives a transparent color resource,
     * which clears the image.
     */
    private fun getProjectStateIcon(projectState: Int?): Int {
        return when (projectState) {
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
