/*
 * Shows a fixed two-entry list of monitor device types and routes a tapped entry to a follow-up
 * page chosen by its numeric type. Entries whose type is 1, 2, 4 or 5 open the NVR monitor page
 * and pass the type under "KEY". Any other type opens the normal monitor page with "TYPE" 0. The
 * page also closes itself when an RxBus BaseEvent with code 9001 arrives, which the special-device
 * form posts after a successful save.
 */
package com.pelnevik.building.iot.ui.activity

import androidx.recyclerview.widget.RecyclerView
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
    host = "iot",
    path = "device/type/monitor",
    desc = "物联-设备-监控类型"
)
class IotDeviceMonitorTypeActivity : SimpleActivity() {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val adapter by lazy { DeviceTypeAdapter(null) }

    override fun getLayout() = R.layout.iot_activity_device_type_monitor

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        adapter.setNewData(
            listOf(
                DeviceTypeItem("海康云睿", 5),
                DeviceTypeItem("其他摄像头", 3)
            )
        )
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val dto = (adapter.getItem(position) as? DeviceTypeItem)?.type
            // The first entry (type 5) goes to the NVR page with KEY 5. The second entry (type 3),
            // or a null type from a failed cast, goes to the normal page.
            if (dto == 1 || dto == 2 || dto == 4 || dto == 5) {
                Router.with(mContext).host("iot").path("device/monitor/nvr").putInt("KEY", dto).forward()
            } else {
                Router.with(mContext).host("iot").path("device/monitor/normal").putInt("TYPE", 0).forward()
            }
        }

        // throttleFirst keeps only the first 9001 event in any two-second window, so repeated
        // posts call finish once. addSubscribe registers the subscription with the base activity.
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { event ->
                return@filter event.code == 9001L
            }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }.let { addSubscribe(it) }
    }
}
