/*
 * Shows a batch screen that sets a group of roster persons to one status, where the status comes
 * from the intent's TYPE extra, and lists the persons as checkable tags. The launch extras supply
 * the title, the type and the parceled person list. initEventAndData fills the tag list and
 * chooses, by type, which date and agreement rows appear. Each tag tap flips that person's
 * isChecked and calls refreshSelectionState, which shows the agreement row only when exactly one
 * person is checked and the type is not 3.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.ext.createTagBuilder
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.initTag
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.ui.adapter.LaborRosterMultiTagAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.xiaojinzi.component.anno.RouterAnno

/** 劳务-批量处理在离岗状态 */
@RouterAnno(
    host = "labor",
    path = "rosterMultiManage",
    desc = "劳务-批量处理在离岗状态"
)
class LaborRosterMultiManageActivity : SimpleActivity() {

    private val title: String? by lazy {
        intent.getStringExtra("TITLE")
    }

    /** 1在岗 2离岗 3待岗*/
    private val type: Int by lazy {
        // A missing TYPE gives 0. The header label treats 0 like 1, but the later type switch has
        // no branch for it, so the date group keeps its layout visibility.
        intent.getIntExtra("TYPE", 0)
    }

    /** 标题 */
    private val typeNameView: TextView by lazy {
        findViewById(R.id.tv_type_name)
    }

    /** 展示选中的 */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }
    private val tagAdapter: LaborRosterMultiTagAdapter by lazy {
        // The adapter is created empty and receives its list later through setNewData.
        LaborRosterMultiTagAdapter(null, type)
    }

    /** 离岗日期 Group */
    private val dateGroup: Group by lazy {
        findViewById(R.id.group_date)
    }

    private val leaveDateTitleView: TextView by lazy {
        findViewById(R.id.tv_leave_date_title)
    }

    /** 离岗日期 */
    private val leaveDateView: TextView by lazy {
        findViewById(R.id.tv_leave_date)
    }

    /** 承诺书 Group */
    private val agreementGroup: Group by lazy {
        findViewById(R.id.group_agreement)
    }

    /** 承诺书 */
    private val agreementView: TextView by lazy {
        findViewById(R.id.tv_agreement)
    }

    /** 附件 */
    private val agreementContainer: FrameLayout by lazy {
        findViewById(R.id.ll_agreement)
    }

    /** 承诺书附件预览 */
    private val agreementShowView: TextView by lazy {
        findViewById(R.id.tv_agreement_show)
    }

    /** 移除附件 */
    private val closeAgreementIcon: ImageView by lazy {
        findViewById(R.id.iv_close_agreement)
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_roster_multi_manage
    }

    override fun initEventAndData() {
        title?.let {
            setTitle(it)
        }
        setAppBarLineVisibility(false)
        typeNameView.text = when (type) {
            1 -> "设置在岗人员"
            2 -> "设置离岗人员"
            3 -> "设置待岗人员"
            else -> "设置在岗人员"
        }

        // API 33 and above use the class-typed overload; older versions use the generic one.
        val mutableListOf = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(
                "DATA",
                LaborRosterPersonItem::class.java
            )
        } else {
            intent.getParcelableArrayListExtra<LaborRosterPersonItem>("DATA")
        }
        // With a null or empty list the tag list is never set up and refreshSelectionState never
        // runs, so both groups keep their layout visibility.
        if (!mutableListOf.isNullOrEmpty()) {
            recyclerView.initTag(
                tagAdapter,
                createTagBuilder(mContext).setMaxViewsInRow(6).build()
            )
            recyclerView.noAnimation()

            tagAdapter.setNewData(mutableListOf)
            when (type) {
                1 -> {
                    // 在岗
                    dateGroup.gone()
                    // Type 1 hides the date rows and shows the entry agreement title. Type 2 shows
                    // the date rows and the exit agreement title. Type 3 only hides the dates.
                    leaveDateTitleView.text = "进场承诺书（进场协议）"
                }
                2 -> {
                    // 离岗
                    dateGroup.visible()
                    leaveDateTitleView.text = "出场承诺书（出场协议）"
                }
                3 -> {
                    // 待岗
                    dateGroup.gone()
                }
            }
            // This first pass makes the agreement row match the isChecked values that arrived with
            // the parceled items.
            refreshSelectionState()
        }
    }

    override fun initListeners() {
        tagAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as? LaborRosterPersonItem ?: return@setOnItemChildClickListener
            data.isChecked = !data.isChecked
            adapter.notifyItemChanged(position)

            // For example, with two persons checked, unchecking one leaves one selected, so the
            // agreement row appears.
            refreshSelectionState()
        }
        leaveDateView.rxClick {
            toast("选择离岗日期")
        }
        agreementView.rxClick {
            toast("选择附件")
            // Showing the attachment row clears the field's hint, so the hint and the attachment
            // do not appear together.
            agreementContainer.visible()
            agreementShowView.text = "http://www.baidu.com"
            agreementView.hint = ""
        }
        closeAgreementIcon.rxClick {
            toast("清理附件")
            // This reverses the agreement-tap state by restoring the hint, emptying the preview
            // and hiding the container.
            agreementView.setHint(R.string.common_label_hint)
            agreementShowView.text = null
            agreementContainer.gone()
        }
        agreementShowView.rxClick {
            toast("预览附件")
        }
    }

    private fun refreshSelectionState() {
        // The selection is recounted over the whole adapter list on each call.
        val selected = tagAdapter.data.filter { it.isChecked }
        // Type 3 never shows the agreement row. It returns before the reset below, so an
        // attachment's text is not cleared on this path.
        if (type == 3) {
            agreementGroup.gone()
            return
        }
        if (selected.size == 1) {
            agreementGroup.visible()
        } else {
            agreementGroup.gone()
            agreementView.setHint(R.string.common_label_hint)
            agreementShowView.text = null
            agreementContainer.gone()
        }
    }
}
