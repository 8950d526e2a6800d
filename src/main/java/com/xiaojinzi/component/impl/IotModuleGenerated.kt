/*
 * Describes the "iot" module to the component router by overriding the ModuleImpl hooks. The
 * module supplies a name, a priority of 0, 28 exact route URLs under the "iot" host with an
 * activity class for each, and one application lifecycle object, IotApplication. Each hook builds
 * and returns a new collection when it is called. Only initRouterList and initApplication return
 * anything. The regex map, degrade list and both interceptor collections are empty, and the SPI
 * and fragment hooks do nothing. Route URLs are built from the configured default scheme at the
 * moment initRouterList runs, so that configuration must already be in place when it is called.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.iot.app.IotApplication
import com.pelnevik.building.iot.ui.activity.IotCheckControlRecordActivity
import com.pelnevik.building.iot.ui.activity.IotCheckDataAnalysisActivity
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingActivity
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingDetailActivity
import com.pelnevik.building.iot.ui.activity.IotCheckEnvironmentActivity
import com.pelnevik.building.iot.ui.activity.IotCheckIndexActivity
import com.pelnevik.building.iot.ui.activity.IotCheckLifterActivity
import com.pelnevik.building.iot.ui.activity.IotCheckLifterDetailActivity
import com.pelnevik.building.iot.ui.activity.IotCheckLifterRunningActivity
import com.pelnevik.building.iot.ui.activity.IotCheckTowerActivity
import com.pelnevik.building.iot.ui.activity.IotCheckTowerCameraActivity
import com.pelnevik.building.iot.ui.activity.IotCheckTowerDetailActivity
import com.pelnevik.building.iot.ui.activity.IotCheckTowerInfoActivity
import com.pelnevik.building.iot.ui.activity.IotCheckTowerRunningActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceIndexActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraAddActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraModifyActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNormalActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNvrActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorTypeActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialNormalActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelListActivity
import com.pelnevik.building.iot.ui.activity.IotDeviceTypeActivity
import com.pelnevik.building.iot.ui.activity.IotMonitorIndexActivity
import com.pelnevik.building.iot.ui.activity.IotMonitorPlayActivity
import com.pelnevik.building.iot.ui.activity.IotMonitorPlaybackActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean

import kotlin.reflect.KClass

/**
 * Keep stops Android code shrinking from removing or renaming this class and its overrides.
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationAnno
class IotModuleGenerated : ModuleImpl() {

    /**
     * Value returned by getPriority; it starts at 0 and nothing in this class assigns it again.
     */
    private var priority: Int = 0

    private val moduleName: String = "iot"

    /**
     * Returns the fixed "iot" name; because moduleName is a val, it cannot change after
     * construction.
     */
    override fun getModuleName(): String = moduleName

    override fun getPriority(): Int = priority

    /**
     * No pattern-based routes exist, so every route of this module is one of the exact URLs from
     * initRouterList.
     */
    override fun initRegExRouterMap(): Map<String, RouterBean> = mapOf()

    /**
     * Builds a new list of 28 entries on each call. Each entry pairs a full URL, a Chinese
     * description and an activity class. Every entry passes an empty string as its first argument
     * and an empty list as its fourth. Descriptions are not unique: lifterRunning and towerRunning
     * share one, and so do towerInfo and towerDetail. Only the URL tells those entries apart.
     */
    override fun initRouterList(): List<RouterBean> {
        // 当前项目的默认的 scheme
        val defaultScheme = Component.requiredConfig().defaultScheme
        return listOf(
            RouterBean(
                "",
                defaultScheme + "://iot/device/special/steel",
                "物联-设备-钢缆",
                listOf(),
                IotDeviceSpecialSteelActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/discharging",
                "物联-监测-卸料界面",
                listOf(),
                IotCheckDischargingActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/special/steelManage",
                "物联-设备-卸料平台-钢缆管理",
                listOf(),
                IotDeviceSpecialSteelListActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/controlRecord",
                "物联-监测-操作记录界面",
                listOf(),
                IotCheckControlRecordActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/special/normal",
                "物联-设备-新增特种设备",
                listOf(),
                IotDeviceSpecialNormalActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/towerMonitor",
                "物联-监测-塔吊视频",
                listOf(),
                IotCheckTowerCameraActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/type/monitor",
                "物联-设备-监控类型",
                listOf(),
                IotDeviceMonitorTypeActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/monitor/index",
                "物联-监控-首页界面",
                listOf(),
                IotMonitorIndexActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/lifterRunning",
                "物联-监测-今日运行数据界面",
                listOf(),
                IotCheckLifterRunningActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/monitor/cameraAdd",
                "物联-设备-监控-摄像头新增",
                listOf(),
                IotDeviceMonitorCameraAddActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/towerRunning",
                "物联-监测-今日运行数据界面",
                listOf(),
                IotCheckTowerRunningActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/dischargingDetail",
                "物联-监测-卸料平台详情界面",
                listOf(),
                IotCheckDischargingDetailActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/environment",
                "物联-监测-环境监测",
                listOf(),
                IotCheckEnvironmentActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/towerInfo",
                "物联-监测-塔吊详情界面",
                listOf(),
                IotCheckTowerInfoActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/lifterDetail",
                "物联-监测-升降机详情界面",
                listOf(),
                IotCheckLifterDetailActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/monitor/play",
                "物联-监控-播放界面",
                listOf(),
                IotMonitorPlayActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/monitor/cameraModify",
                "物联-设备-监控-摄像头编辑",
                listOf(),
                IotDeviceMonitorCameraModifyActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/dataAnalysis",
                "物联-监测-数据分析",
                listOf(),
                IotCheckDataAnalysisActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/monitor/playback",
                "物联-监控-回放界面",
                listOf(),
                IotMonitorPlaybackActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/towerDetail",
                "物联-监测-塔吊详情界面",
                listOf(),
                IotCheckTowerDetailActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/monitor/camera",
                "物联-设备-监控-摄像头管理",
                listOf(),
                IotDeviceMonitorCameraActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/lifter",
                "物联-监测-升降机界面",
                listOf(),
                IotCheckLifterActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/type",
                "物联-设备-新增类型",
                listOf(),
                IotDeviceTypeActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/index",
                "物联-设备-首页界面",
                listOf(),
                IotDeviceIndexActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/monitor/nvr",
                "物联-设备-监控-NVR",
                listOf(),
                IotDeviceMonitorNvrActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/tower",
                "物联-监测-塔吊界面",
                listOf(),
                IotCheckTowerActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/device/monitor/normal",
                "物联-设备-普通监控",
                listOf(),
                IotDeviceMonitorNormalActivity::class,
            ),
            RouterBean(
                "",
                defaultScheme + "://iot/check/index",
                "物联-监测-首页界面",
                listOf(),
                IotCheckIndexActivity::class,
            ),
        )
    }

    /**
     * Returns an empty list, so this module adds no degrade entries.
     */
    override fun initRouterDegrade(): List<RouterDegradeBean> = listOf(
    )

    /**
     * Returns an empty list, so this module adds no global interceptors.
     */
    override fun initGlobalInterceptor(): List<InterceptorBean> = listOf(
    )

    /**
     * Returns an empty map, so this module adds no named interceptors.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> = mapOf(
    )

    /**
     * Ignores the Application it receives and sets nothing up, which leaves destroySpi with
     * nothing to undo.
     */
    override fun initSpi(application: Application) {
    }

    override fun destroySpi() {
    }

    /**
     * initFragment and destroyFragment form a matching pair, and both are empty here.
     */
    override fun initFragment() {
    }

    override fun destroyFragment() {
    }

    /**
     * Besides initRouterList, this is the only hook that returns content. It creates a fresh
     * IotApplication on every call, so calling it twice gives two distinct instances.
     */
    override fun initApplication(): List<IApplicationLifecycle> = listOf(
        IotApplication(),
    )

}
