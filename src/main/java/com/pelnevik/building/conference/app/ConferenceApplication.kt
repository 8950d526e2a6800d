/*
 * Ties the conference module into the app lifecycle: it does no start-up work, and it calls
 * XySdkConfig.release when onDestroy runs.
 */
package com.pelnevik.building.conference.app

import android.app.Application
import com.pelnevik.building.conference.config.XySdkConfig
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ConferenceApplication : IApplicationLifecycle {

    override fun onCreate(app: Application) {
    }

    override fun onDestroy() {
        // 释放会议服务
        XySdkConfig.release()
    }
}
