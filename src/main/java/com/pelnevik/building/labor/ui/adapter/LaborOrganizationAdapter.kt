/*
 * Lists organizations with a single-choice checkbox, plus an arrow when an organization has
 * qualifying children under the rules for personType. The selection is kept in checkedOrg, matched
 * by orgId on each bind, and every row is redrawn when it changes. Child detection uses list as a
 * scratch buffer that hasChild clears on each call.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborOrganization

class LaborOrganizationAdapter(
    val personType: String?, data: MutableList<LaborOrganization>?
) : BaseQuickAdapter<LaborOrganization, BaseViewHolder>(
    R.layout.labor_layout_item_organization,
    data
) {
    /**
     * Holds the orgType 3 descendants found by the latest hasChild call, so its contents only mean
     * something right after that call.
     */
    private val list: ArrayList<LaborOrganization> = arrayListOf()
    private var checkedOrg: LaborOrganization? = null

    @SuppressLint("NotifyDataSetChanged")
    fun checkOrganization(org: LaborOrganization?) {
        checkedOrg = org
        notifyDataSetChanged()
    }

    fun checkedOrganization(): LaborOrganization? = checkedOrg

    override fun convert(
        holder: BaseViewHolder,
        item: LaborOrganization
    ) {
        holder.setText(R.id.tv_title, item.orgName)
            .setImageResource(
                R.id.iv_cb,
                if (item.orgId == checkedOrg?.orgId) R.drawable.common_ic_cb_checked
                else R.drawable.common_ic_cb_normal
            )
            .addOnClickListener(R.id.iv_cb)
            .setVisible(R.id.v_line, holder.bindingAdapterPosition < data.size - 1)
            .setVisible(R.id.iv_arrow, hasChild(item))
    }

    fun hasChild(item: LaborOrganization): Boolean {
        list.clear()
        // For personType values other than "20" and "30" only direct children count: one child
        // whose orgType is not 3 is enough.
        if (personType != "20" && personType != "30") {
            return item.children?.any { it.orgType != 3 } == true
        }
        // Otherwise the search goes deeper; e.g. an orgType 1 child holding an orgType 3 child
        // yields true, while an orgType 2 child holding the same yields false.
        return hasChild2(item)
    }

    private fun hasChild2(item: LaborOrganization): Boolean {
        if (item.children.isNullOrEmpty()) return false
        getChild2(item)
        return list.isNotEmpty()
    }

    // Collects all descendants of type 3, descending through type 1 nodes
    private fun getChild2(item: LaborOrganization) {
        // orgType values other than 1 and 3 are skipped together with their subtrees.
        item.children?.forEach {
            if (it.orgType == 3) {
                list.add(it)
            } else if (it.orgType == 1) {
                getChild2(it)
            }
        }
    }
}
