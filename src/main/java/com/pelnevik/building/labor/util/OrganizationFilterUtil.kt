/*
 * A null or empty input gives null. Person type "10", which is also the default, copies every
 * entry except orgType 3 into a new list. Any other type returns the input list itself.
 */
package com.pelnevik.building.labor.util

import com.pelnevik.building.labor.data.protocol.LaborOrganization

/**
 * 劳务班组注册的组织机构 - 过滤器
 * 注册人员 [personType] 为公司管理人员(10)时, 不能选择班组(orgType = 3)
 */
object OrganizationFilterUtil {

    /**
     * Passing null explicitly does not filter, because only the exact string "10" matches.
     */
    fun filter(data: List<LaborOrganization>?, personType: String? = "10"): List<LaborOrganization>? {
        if (data.isNullOrEmpty()) return null

        // 公司管理人员
        if (personType == "10") {
            val newData = mutableListOf<LaborOrganization>()
            for (organization in data) {
                // 3 班组
                if (organization.orgType == 3) continue
                newData.add(organization)
            }
            return newData
        }

        return data
    }

}
