/*
 * Hooks into the application lifecycle through IApplicationLifecycle: on create it reads the
 * stored privacy-protocol integer from SpUtil, which falls back to 0 when nothing is stored, and
 * on destroy it does nothing.
 */
package com.pelnevik.building.iot.app

import android.app.Application
import com.dortanor.base.core.utils.SpUtil
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class IotApplication : IApplicationLifecycle {

    private val appKey =
        "ra.bgq7boqv16vxs5ob4iw1qunu1xwuefwb-2obe52e30w-0r7kpyg-fcddbq2al"

    override fun onCreate(app: Application) {
        // 读取隐私协议同意状态
        SpUtil.getInstance().getInt("sp_privacy_protocol", 0)
    }

    override fun onDestroy() {
    }
}
