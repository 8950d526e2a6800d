/*
 * Binds each trainee row of a batch training form, and typed scores are written straight back into
 * the item, so the list data holds the form's state. setMaxScore supplies the training type's
 * total, and a typed score above it is replaced by that total. Taps are only registered here.
 */
package com.pelnevik.building.labor.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.dortanor.base.core.ext.dp2px
import java.math.BigDecimal

/**
 * desc   : 作业培训-批量新建培训-人员Adapter（勾选、成绩、培训时间、照片）
 */

class LaborTrainingAddAdapter(data: MutableList<LaborTrainingLaborItem>?) :
    BaseQuickAdapter<LaborTrainingLaborItem, BaseViewHolder>(R.layout.labor_layout_item_training_add, data) {

    /** 培训类型的总分，成绩不能超过它；null 时不限制 */
    private var maxScore: BigDecimal? = null

    fun setMaxScore(totalScore: String) {
        // A total that does not parse as a number leaves maxScore null, which turns the limit off.
        maxScore = totalScore.toBigDecimalOrNull()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LaborTrainingLaborItem) {
        helper.setImageResource(R.id.iv_cb,
            if (item.isChecked) R.drawable.labor_ic_training_add_cb_selected
            else R.drawable.labor_ic_training_add_cb_normal)
            .setText(R.id.tv_name, item.personName)
            .setText(R.id.tv_time, item.time?.let { TimeFormatUtils.getTime(it, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING) })
            .setGone(R.id.iv_photo_delete, !item.file.isNullOrEmpty())
            .addOnClickListener(R.id.iv_cb, R.id.tv_time, R.id.iv_photo, R.id.iv_photo_delete)

        helper.getView<ImageView>(R.id.iv_avatar)
            .loadRound(item.avatar, mContext.dp2px(6f), LaborConstant.PersonType.placeHolder(item.personType))
        val photoView = helper.getView<ImageView>(R.id.iv_photo)
        if (item.file.isNullOrEmpty()) {
            photoView.setImageResource(R.drawable.common_ic_image_add)
        } else {
            photoView.load(item.file)
        }

        // A recycled row still carries the watcher of the item it showed before, so it is removed
        // before the text of this item is set.
        val scoreEdit = helper.getView<EditText>(R.id.et_score)
        (scoreEdit.tag as? TextWatcher)?.let { scoreEdit.removeTextChangedListener(it) }
        // setText runs before the new watcher is added, so loading the item's score neither goes
        // through clamping nor writes back into the item.
        scoreEdit.setText(item.score)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val score = s?.toString()?.trim()?.toBigDecimalOrNull()
                val max = maxScore
                if (score != null && max != null && score > max) {
                    // Scores above the type's total are clamped to the total.
                    s.replace(0, s.length, max.stripTrailingZeros().toPlainString())
                    return
                }
                // Blank input is stored as null. Text that does not parse is stored as typed,
                // because only parsed scores are compared with the total.
                item.score = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            }
        }
        scoreEdit.addTextChangedListener(watcher)
        // The tag keeps the watcher so the next bind of this view can remove it.
        scoreEdit.tag = watcher
    }
}
