/*
 * Picks default permission codes: three codes when the stored main type equals 2, otherwise a
 * single code.
 */
package com.pelnevik.building.common.constant

import com.dortanor.base.core.ext.getInt

object ModulePermission {

    /**
     * 默认授权
     */
    fun defaultPermission() = if (getInt("sp_main_type") == 2) hashSetOf("20120801","20120802","20120803") else hashSetOf("20120101")
}
