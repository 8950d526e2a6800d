/*
 * Two codes, 0 and 1, telling a project apart from a construction organization.
 */
package com.pelnevik.building.home.constant

object ProjectType {
    //项目
    const val PROJECT = 0

    //施工单位
    const val ORGANIZATION = 1
}
