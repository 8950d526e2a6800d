/*
 * Lists a user's projects, one row per UserProjectInfo, showing its project name.
 */
package com.pelnevik.building.user.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.user.R
import com.pelnevik.building.user.data.protocol.UserProjectInfo

/**
 * 用户所在项目列表适配器
 */
class UserProjectAdapter(data: MutableList<UserProjectInfo>?) :
    BaseQuickAdapter<UserProjectInfo, BaseViewHolder>(R.layout.user_layout_item_project, data) {

    /**
     * Only the name is bound, and no other field of UserProjectInfo appears in the row.
     */
    override fun convert(helper: BaseViewHolder, item: UserProjectInfo) {
        helper.setText(R.id.tv_project_name, item.projectName)
    }
}
