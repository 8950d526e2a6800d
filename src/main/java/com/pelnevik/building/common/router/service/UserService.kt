/*
 * Contract for checking whether a user is logged in and reading that user.
 */
package com.pelnevik.building.common.router.service

import com.pelnevik.building.common.data.protocol.UserInfo

interface UserService {
    // 是否登录
    fun isLogin(): Boolean

    // 获取登录用户信息
    fun getLoginUser(): UserInfo?
}
