/*
 * Fixed role identifier strings for the complaints specialist and system administrator groups.
 */
package com.pelnevik.building.common.constant

object RoleId {

    //投诉专员
    const val GROUP_COMPLAINTS_SPECIALIST = "c6aeb07dbda44b4d91870cd1908f9b12"
    //系统管理员
    const val GROUP_SYSTEM_ADMINISTRATOR = "bf308e95cf984346b27d438372f65da4"
}
