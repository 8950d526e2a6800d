/*
 * Lists a user's roles, one row per RoleItem, showing its role name.
 */
package com.pelnevik.building.user.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.data.protocol.RoleItem
import com.pelnevik.building.user.R

/**
 * 用户角色列表适配器
 */
class UserRoleAdapter(data: MutableList<RoleItem>?) :
    BaseQuickAdapter<RoleItem, BaseViewHolder>(R.layout.user_layout_item_role, data) {

    /**
     * Only roleName is bound, and no other field of RoleItem appears in the row.
     */
    override fun convert(helper: BaseViewHolder, item: RoleItem) {
        helper.setText(R.id.tv_role_name, item.roleName)
    }
}
