/*
 * Implements UserService for the component router, reporting login state from SpLoginManager and
 * handing out the stored UserInfo only while that state says logged in.
 */
package com.pelnevik.building.user.router

import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.router.service.UserService
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.utils.parcelable
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(UserService::class)
class UserServiceImpl: UserService {
    private val kv by lazy { MMKV.defaultMMKV() }

    /**
     * Persisted in default MMKV under the key kv_user_info through the parcelable delegate, with
     * UserInfo() passed as its fallback value.
     */
    private var userInfo:UserInfo by kv.parcelable("kv_user_info", UserInfo())


    override fun getLoginUser(): UserInfo? {
        return  if (isLogin()) {
            userInfo
        } else {
            null
        }
    }

    override fun isLogin(): Boolean {
        return SpLoginManager.getInstance().isUserLogin
    }
}
