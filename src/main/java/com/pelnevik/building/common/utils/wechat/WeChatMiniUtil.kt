/*
 * Looks up WeChat's launch intent by package name and starts it in a new task. If there is no
 * launch intent, it shows a toast and does nothing else.
 */
package com.pelnevik.building.common.utils.wechat

import android.content.Context
import android.content.Intent
import com.pelnevik.building.common.ext.toast

/**
 * 跳转微信小程序。微信开放 SDK 未接入，只能打开微信，小程序的 userName、path 无法传给微信。
 */
object WeChatMiniUtil {
    private const val WECHAT = "com.tencent.mm"

    fun navigateToMiniApp(context: Context, userName: String, path: String?) {
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT)
        if (intent == null) {
            context.toast("请先安装微信")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
