/*
 * Binds training record cards showing the person, type label, organization, training type, score,
 * total score, date and a rounded avatar. The constructor's margin values let callers change card
 * spacing. The first card uses marginTopZero and later cards use marginTopNormal. Nothing is kept
 * between binds; every field is set again on each convert.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

/**
 * desc   : 作业培训-培训记录Adapter
 */

class LaborTrainingRecordAdapter(data: MutableList<LaborTrainingRecord>?,
                                 private val marginTopZero: Float = 0f,
                                 private val marginTopNormal: Float = 12f,
                                 private val marginBottom: Float = 12f) :
    BaseQuickAdapter<LaborTrainingRecord, BaseViewHolder>(R.layout.labor_layout_item_training_record, data) {

    override fun convert(helper: BaseViewHolder, item: LaborTrainingRecord) {
        // With the defaults, position 0 gets top margin 0 and position 3 gets 12; the sides are
        // always 12 and the bottom is always marginBottom.
        val marginTop = if (helper.bindingAdapterPosition == 0) marginTopZero else marginTopNormal
        helper.itemView.setMargins(12f, marginTop, 12f, marginBottom)

        val typeName = LaborConstant.PersonType.typeNameDefault(item.personType, item.workType)
        helper.setText(R.id.tv_name, item.personName)
            .setText(R.id.tv_type_name, typeName)
            .setGone(R.id.tv_type_name, (!item.personType.isNullOrEmpty()) && (item.personType != "20" || item.workType.isNullOrEmpty().not()))
            .setText(R.id.tv_company, item.orgName)
            .setText(R.id.tv_training_type, item.typeName)
            .setText(R.id.tv_training_score, DecimalUtil.format(item.score, "#.0"))
            .setText(R.id.tv_training_total, DecimalUtil.format(item.totalScore, "#.0"))
            .setText(R.id.tv_training_time, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.time))

        val tvScoreLabel = helper.getView<TextView>(R.id.tv_training_score_title)
        val tvScore = helper.getView<TextView>(R.id.tv_training_total)
        // Caps the total-score width to half of the screen minus 70dp, less the label's width;
        // e.g. a 1080px screen where 70dp is 210px gives (1080 - 210) / 2 = 435, minus the label
        // width.
        tvScore.maxWidth = (mContext.displayWidth() - mContext.dp2px(70f)) / 2 - tvScoreLabel.width

        // The avatar fallback image depends on personType, and the same mapping is used by the
        // roster picker.
        val placeHolder = LaborConstant.PersonType.placeHolder(item.personType)
        helper.getView<ImageView>(R.id.iv_avatar).loadRound(item.avatar, mContext.dp2px(6f), placeHolder)
    }
}
