/*
 * Renders a wage complaint detail as a list of typed rows. Each row wraps a LaborWageComplaintItem
 * in a BaseMultiItemBean. init maps each item type to a layout, and convert switches on the
 * holder's view type to fill the fields that layout has. Three private helpers turn the complaint
 * state code into the label text, the tag background and the text color of the state row. Rows are
 * expected in the order the caller builds them; the adapter only binds.
 */
package com.pelnevik.building.labor.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.ComplaintState
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px

/**
 * desc   : 工资投诉详情Adapter
 */


class LaborWageComplaintDetailAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    /**
     * Item type numbers map to layouts here and must match the types set on the beans; type 3 is a
     * spacer with nothing to bind.
     */
    init {
        addItemType(1, R.layout.labor_layout_item_wage_complaint_info)
        addItemType(2, R.layout.labor_layout_item_wage_complaint_content)
        addItemType(3, R.layout.labor_layout_item_wage_complaint_space)
        addItemType(5, R.layout.labor_layout_item_wage_complaint_enterprise)
        addItemType(4, R.layout.labor_layout_item_wage_complaint_result)
        addItemType(6, R.layout.labor_layout_item_wage_complaint_state)
    }

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        // Every row's data must be a LaborWageComplaintItem; a null or different payload makes
        // this cast throw before any view is touched.
        val item = multiItem.data as LaborWageComplaintItem
        when (helper.itemViewType) {
            // Info row: a title and content with an optional divider; content color can be
            // overridden per item.
            1 -> {
                helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, item.content)
                    .setGone(R.id.v_divide, item.showDivider)
                val contentView = helper.getView<TextView>(R.id.tv_content)
                // On first bind, the layout's original text colors are stored in the view's tag
                // under the tv_content id, so that later binds can restore them.
                if (contentView.getTag(R.id.tv_content) == null) {
                    contentView.setTag(R.id.tv_content, contentView.textColors)
                }
                if (item.contentColor.isNullOrEmpty().not()) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on a malformed string.
                    helper.setTextColor(R.id.tv_content, Color.parseColor(item.contentColor))
                } else {
                    // Restores the stored default, because a recycled view may still carry a color
                    // set by an earlier item.
                    contentView.setTextColor(contentView.getTag(R.id.tv_content) as ColorStateList)
                }
            }
            // Content row with text and up to three photos, each a clickable child view.
            2 -> {
                helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, item.content)
                    .addOnClickListener(R.id.iv_photo_one)
                    .addOnClickListener(R.id.iv_photo_two)
                    .addOnClickListener(R.id.iv_photo_three)
                // Each photo entry is cast to String for loading as an image source.
                val photoSize = item.photos.size
                val radius = mContext.dp2px(6f)

                // With 2 photos, the divider, image title and photos one and two show and photo
                // three is gone; with 0 photos, the divider, title and all three images are gone.
                if (photoSize > 0) {
                    helper.setGone(R.id.v_divide, true)
                    helper.setGone(R.id.tv_image_title, true)
                        .setGone(R.id.iv_photo_one, true)
                        .addOnClickListener(R.id.iv_photo_one)
                    helper.getView<ImageView>(R.id.iv_photo_one)
                        .loadRound(item.photos[0] as String, radius)
                } else {
                    helper.setGone(R.id.v_divide, false)
                    helper.setGone(R.id.tv_image_title, false)
                    helper.setGone(R.id.iv_photo_one, false)
                }

                // The second photo slot follows the same rule, shown only when at least two photos
                // exist.
                if (photoSize > 1) {
                    helper.setGone(R.id.iv_photo_two, true).addOnClickListener(R.id.iv_photo_one)
                    helper.getView<ImageView>(R.id.iv_photo_two)
                        .loadRound(item.photos[1] as String, radius)
                } else {
                    helper.setGone(R.id.iv_photo_two, false)
                }

                // The third slot shows only with three or more photos; any photos past the third
                // are not displayed.
                if (photoSize > 2) {
                    helper.setGone(R.id.iv_photo_three, true).addOnClickListener(R.id.iv_photo_one)
                    helper.getView<ImageView>(R.id.iv_photo_three)
                        .loadRound(item.photos[2] as String, radius)
                } else {
                    helper.setGone(R.id.iv_photo_three, false)
                }
            }
            // Spacer row; its layout alone provides the gap.
            3 -> { }
            4 -> {
                helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, item.content)
            }
            // Enterprise row binds only a title.
            5 -> {
                helper.setText(R.id.tv_title, item.title)
            }
            // State row: the label, tag background and text color all come from the same state
            // code, so they always agree.
            6 -> {
                helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, stateLabel(item.state))
                    .setBackgroundRes(R.id.tv_content, stateBackgroundRes(item.state))
                    .setTextColor(R.id.tv_content, stateTextColor(item.state))
            }
        }
    }

    /**
     * 当前投诉状态的字
     * @param[complaintState] Int?
     * @return String
     */
    private fun stateLabel(complaintState: Int?): String {
        // A null state, or any code outside the four listed, reads "未知".
        return when (complaintState) {
            ComplaintState.TO_BE_CONFIRMED.code -> "待落实"
            ComplaintState.PROCESSED.code -> "已处理"
            ComplaintState.TO_BE_PROCESSED.code -> "待处理"
            ComplaintState.CANCELED.code -> "已撤销"
            else -> "未知"
        }
    }

    /**
     * 当前投诉状态的drawable id
     * @param[complaintState] Int?
     * @return Int
     */
    private fun stateBackgroundRes(complaintState: Int?): Int {
        return when (complaintState) {
            // The two pending states, TO_BE_CONFIRMED and TO_BE_PROCESSED, get the yellow tag;
            // PROCESSED, CANCELED, unknown and null get grey.
            ComplaintState.TO_BE_CONFIRMED.code, ComplaintState.TO_BE_PROCESSED.code ->
                R.drawable.labor_bg_complaint_state_tag_yellow
            else -> R.drawable.labor_bg_complaint_state_tag_grey
        }
    }

    /**
     * 当前投诉状态的颜色
     * @param[complaintState] Int?
     * @return Int
     */
    private fun stateTextColor(complaintState: Int?): Int {
        val colorString = when (complaintState) {
            // White text goes with the yellow tag of the two pending states; every other state
            // uses the second color with the grey tag.
            ComplaintState.TO_BE_CONFIRMED.code, ComplaintState.TO_BE_PROCESSED.code -> "#FFFFFF"
            else -> "#4B5680"
        }
        // The string is parsed to an int color each time the state row is bound.
        return Color.parseColor(colorString)
    }
}
