/*
 * Shows a fixed list of device types and, on a tap, routes to the page for that type with the type
 * code under "KEY". Codes 3 to 9 all share one route, and code 2 has its own. The screen also
 * closes itself when an event with code 9001 arrives on RxBus, at most once per two seconds.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.DeviceTypeItem
import com.pelnevik.building.iot.ui.adapter.DeviceTypeAdapter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import java.util.concurrent.TimeUnit

@RouterAnno(
    desc = "物联-设备-新增类型",
    host = "iot",
    path = "device/type"
)
class IotDeviceTypeActivity : SimpleActivity() {

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val adapter: DeviceTypeAdapter by lazy { createAdapter() }

    override fun getLayout(): Int = R.layout.iot_activity_device_type

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // Items appear in this order, not by code, so 9 sits before 7 and 8. Each code is mapped
        // to a route in onDeviceTypeClick.
        adapter.setNewData(
            listOf(
                DeviceTypeItem("视频监控", 2),
                DeviceTypeItem("塔吊", 3),
                DeviceTypeItem("升降机", 4),
                DeviceTypeItem("卸料平台", 5),
                DeviceTypeItem("环境监测", 6),
                DeviceTypeItem("隧道监测", 9),
                DeviceTypeItem("高支模", 7),
                DeviceTypeItem("深基坑", 8),
            )
        )
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position -> onDeviceTypeClick(this, adapter, view, position) }

        // throttleFirst passes only the first matching event in each two-second window, so a burst
        // of such events calls finish just once.
        addSubscribe(
            RxBus.toFlowable(BaseEvent::class.java)
                .filter(this::isDeviceEvent)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::finishOnEvent)
        )
    }

    private fun createAdapter(): DeviceTypeAdapter {
        return DeviceTypeAdapter(null)
    }

    private fun onDeviceTypeClick(
        activity: IotDeviceTypeActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position) as DeviceTypeItem
        // Example: tapping the item with code 4 picks the shared special route. A code outside 2
        // to 9 gives null, and the tap does nothing.
        val path = when (item.type) {
            2 -> "device/type/monitor"
            3, 4, 5, 6, 7, 8, 9 -> "device/special/normal"
            else -> null
        }

        path?.let {
            Router.with(activity.mContext)
                .host("iot")
                .path(it)
                .putInt("KEY", item.type)
                .forward()
        }
    }

    private fun isDeviceEvent(event: BaseEvent): Boolean {
        return event.code == 9001L
    }

    private fun finishOnEvent(event: BaseEvent) {
        finish()
    }
}
