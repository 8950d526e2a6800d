/*
 * Binds a salary-process list in which each bean's type selects one of four row layouts,
 * registered under types 0 to 3 in init. convert fills the fields every row shares (organization
 * name, year/month, document button) and then calls bindProcessState. bindProcessState styles the
 * status text per type and decides from the item's state and the string codes in its codeList
 * whether the row's cl_control action area is shown. Taps on fill, submit, delete, pass, return,
 * download, upload and document are registered as child clicks, so they reach the hosting screen
 * through its item-child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.ext.setMargins

class LaborSalaryIndexAdapter(data: MutableList<BaseMultiItemBean<LaborSalaryProcess>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<LaborSalaryProcess>, BaseViewHolder>(data) {

    /**
     * The numbers passed here must match the type values the beans carry, because
     * BaseMultiItemQuickAdapter picks the layout from that type and bindProcessState branches on
     * the same numbers.
     */
    init {
        addItemType(0, R.layout.labor_layout_item_salary_index_create)
        addItemType(1, R.layout.labor_layout_item_salary_index_process)
        addItemType(2, R.layout.labor_layout_item_salary_index_document)
        addItemType(3, R.layout.labor_layout_item_salary_index_passed)
    }

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<LaborSalaryProcess>) {
        // Only the first row gets no top gap: position 0 gives 0f, while position 3 gives 12f.
        helper.itemView.setMargins(0f, if (helper.bindingAdapterPosition == 0) 0f else 12f, 0f, 0f)

        // In this adapter setGone takes a visible flag, so tv_document is shown only when state is
        // not 1. The month text is year and month joined by a slash, with no padding.
        val item = multiItem.data

        //最外层
        helper.setGone(R.id.tv_document, item.state != 1)
            .setText(R.id.tv_title, item.orgName)
            .setText(R.id.tv_month, "${item.year}/${item.month}")
            .addOnClickListener(R.id.tv_document)

        //流程
        bindProcessState(helper, item)
    }

    /**
     * 流程
     */
    private fun bindProcessState(helper: BaseViewHolder, item: LaborSalaryProcess) {
        // stateValue is shown as it is for every type; only the dot drawable, the text colour and
        // the control area differ per branch.
        val tvProcess = helper.getView<TextView>(R.id.tv_process)

        //状态
        tvProcess.text = item.stateValue

        //控制点
        when (helper.itemViewType) {
            // Type 0 shows the controls only when state is 1 and codeList contains "20110602".
            // With a null codeList the safe call yields null, and null == true is false, so the
            // area is hidden.
            0 -> {
                tvProcess.setDrawableRelative(R.drawable.labor_ic_salary_item_index_point_theme)
                tvProcess.setTextColor(Color.parseColor("#0071F7"))
                //填报
                //删除
                //提报
                helper.setGone(
                    R.id.cl_control,
                    item.state == 1 && item.codeList?.contains("20110602") == true
                )
                    .addOnClickListener(R.id.tv_fill)
                    .addOnClickListener(R.id.tv_submit)
                    .addOnClickListener(R.id.tv_delete)
            }
            // Each state needs its own code. For example, state 4 shows the pass and return
            // controls only if codeList holds "20110605", and any state other than 2, 3, 4, 5, 12
            // or 13 hides them.
            1 -> {
                tvProcess.setTextColor(Color.parseColor("#FF943D"))
                tvProcess.setDrawableRelative(R.drawable.labor_ic_salary_item_index_point_yellow)

                //审核
                //退回
                helper.setGone(
                    R.id.cl_control,
                    when (item.state) {
                        2 -> item.codeList?.contains("20110603") == true
                        3 -> item.codeList?.contains("20110604") == true
                        4 -> item.codeList?.contains("20110605") == true
                        5 -> item.codeList?.contains("20110606") == true
                        12 -> item.codeList?.contains("20110609") == true
                        13 -> item.codeList?.contains("20110610") == true
                        else -> false
                    }
                )
                    .addOnClickListener(R.id.tv_pass)
                    .addOnClickListener(R.id.tv_return)
            }
            // This follows the type 0 rule, but with state 10 instead of 1, and the same code
            // "20110602" gates download and upload.
            2 -> {
                tvProcess.setDrawableRelative(R.drawable.labor_ic_salary_item_index_point_yellow)
                tvProcess.setTextColor(Color.parseColor("#FF943D"))

                //下载
                //上传
                helper.setGone(
                    R.id.cl_control, item.state == 10 && item.codeList?.contains("20110602") == true
                )
                    .addOnClickListener(R.id.tv_download)
                    .addOnClickListener(R.id.tv_upload)
            }
            // Type 3 only styles the status; it registers no click ids and does not touch
            // cl_control.
            3 -> {
                tvProcess.setDrawableRelative(R.drawable.labor_ic_salary_item_index_point_green)
                tvProcess.setTextColor(Color.parseColor("#12C361"))
            }
        }
    }

}
