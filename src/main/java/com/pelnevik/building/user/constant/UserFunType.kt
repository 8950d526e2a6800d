package com.pelnevik.building.user.constant

/**
 * 类描述：用户首页功能分类
 */
object UserFunType {
    /**工资条*/
    const val SALARY=1011
    /**管理考勤*/
    const val ATTENDANCE=1012
    /**人工工资*/
    const val WAGE=1013
    /**实名认证*/
    const val VERIFIED=1014
    /**角色管理*/
    const val ROLE=1015
}
