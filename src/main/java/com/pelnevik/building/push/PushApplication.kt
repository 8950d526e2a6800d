/*
 * Hooks push setup into the app lifecycle. onCreate calls initPush, which turns off SDK logging
 * and always runs PushHelper.preInit before checking the stored privacy consent. With consent, the
 * main process runs PushHelper.init on a new thread, and other processes call it inline on the
 * current thread. Both paths log the returned token, or the error code and description. onDestroy
 * does nothing.
 */
package com.pelnevik.building.push

import android.app.Application
import android.content.Context
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.push.helper.PushHelper
import com.dortanor.base.core.utils.SpUtil
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class PushApplication: IApplicationLifecycle {

    override fun onCreate(app: Application) {
        initPush(app)
    }


    private fun initPush(context: Context) {
        UMConfigure.setLogEnabled(false)
        val helper = PushHelper
        helper.preInit(context)
        // 用户同意隐私协议后才初始化推送
        if (SpUtil.getInstance().getInt("sp_privacy_protocol", 0) >= 2) {
            if (UMUtils.isMainProgress(context)) {
                //主进程中在子线程做U-Push初始化
                Thread {
                    initPushOnThread(context)
                }.start()
            } else {
                //其他进程中直接初始化
                helper.init(context.applicationContext,
                    { s: String ->
                        logTokenCallback(s)
                    },
                    { s: String, s1: String ->
                        logErrorCallback(s, s1)
                    })
            }
        }
    }

    override fun onDestroy() = Unit

    companion object {
        /**
         * This sits in the companion object, so the background thread's lambda captures only the
         * Context and not the lifecycle instance.
         */
        private fun initPushOnThread(context: Context) {
            PushHelper.init(context.applicationContext,
                { s: String ->
                    logTokenResult(s)
                },
                { s: String, s1: String ->
                    logErrorResult(s, s1)
                })
        }

        private fun logTokenResult(s: String) {
            LogUtil.d("token=$s")
        }

        private fun logErrorResult(s: String, s1: String) {
            LogUtil.d("errCode=$s , errDesc=$s1")
        }

        private fun logTokenCallback(s: String) {
            LogUtil.d("token=$s")
        }

        private fun logErrorCallback(s: String, s1: String) {
            LogUtil.d("errCode=$s , errDesc=$s1")
        }
    }
}
