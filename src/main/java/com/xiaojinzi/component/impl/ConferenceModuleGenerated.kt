/*
 * Registers the conference module with the component router: its name, one named route
 * interceptor, ten page routes built from the configured default scheme, and one application
 * lifecycle object. Each ModuleImpl override returns a new list or map on every call, and the
 * class keeps no fields, so nothing is shared between calls. The room route is the only page with
 * interceptors. It refers to the interceptor from initInterceptor by the same name string, so
 * those two methods must change together. The fragment and SPI hooks do nothing in this module.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.conference.app.ConferenceApplication
import com.pelnevik.building.conference.router.JalroVikInterceptor
import com.pelnevik.building.conference.ui.activity.ConferenceAddActivity
import com.pelnevik.building.conference.ui.activity.ConferenceDetailActivity
import com.pelnevik.building.conference.ui.activity.ConferenceIndexActivity
import com.pelnevik.building.conference.ui.activity.ConferenceJoinActivity
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteAddActivity
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteDetailActivity
import com.pelnevik.building.conference.ui.activity.ConferenceMinutesActivity
import com.pelnevik.building.conference.ui.activity.ConferenceQueryActivity
import com.pelnevik.building.conference.ui.activity.ConferenceRoomActivity
import com.pelnevik.building.conference.ui.activity.ConferenceVideotapeActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.PageInterceptorBean
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean

import kotlin.reflect.KClass

@ComponentGeneratedAnno
@ModuleApplicationAnno
@Keep
internal class ConferenceModuleGenerated : ModuleImpl() {

    /**
     * Matches the first path segment of every URL built in initRouterList, for example
     * conference/room.
     */
    override fun getModuleName(): String = "conference"

    override fun getPriority(): Int = 0

    /**
     * No global interceptors are declared; the only interception in this module is attached per
     * route, on the room page.
     */
    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return listOf()
    }

    /**
     * The key "jalrovik.login" is the name the room route uses in its PageInterceptorBean, so both
     * strings must stay identical.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return mapOf(
            Pair("jalrovik.login", JalroVikInterceptor::class)
        )
    }

    /**
     * No pattern routes are declared, so every page is reached through a fixed URL listed in
     * initRouterList.
     */
    override fun initRegExRouterMap(): Map<String, RouterBean> {
        return mapOf()
    }

    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return listOf()
    }

    override fun initRouterList(): List<RouterBean> {
        val authority = Component.requiredConfig().defaultScheme
        // The room route lists "camera.permission" before "jalrovik.login", both at priority 0, and
        // "camera.permission" is not registered in this module. minuteAdd and minutes share a
        // description, so only their URLs tell them apart.
        return listOf<RouterBean>(
            RouterBean("", "${authority}://conference/minuteDetail", "视频会议-纪要详情界面", listOf(), ConferenceMinuteDetailActivity::class),
            RouterBean("", "${authority}://conference/index", "视频会议-首页界面", listOf(), ConferenceIndexActivity::class),
            RouterBean("", "${authority}://conference/room", "视频会议-会议房间界面", listOf(PageInterceptorBean(0, "camera.permission"),PageInterceptorBean(0, "jalrovik.login")), ConferenceRoomActivity::class),
            RouterBean("", "${authority}://conference/minuteAdd", "视频会议-纪要界面", listOf(), ConferenceMinuteAddActivity::class),
            RouterBean("", "${authority}://conference/videotape", "视频会议-录像界面", listOf(), ConferenceVideotapeActivity::class),
            RouterBean("", "${authority}://conference/minutes", "视频会议-纪要界面", listOf(), ConferenceMinutesActivity::class),
            RouterBean("", "${authority}://conference/detail", "视频会议-会议详情-界面", listOf(), ConferenceDetailActivity::class),
            RouterBean("", "${authority}://conference/join", "视频会议-加入会议界面", listOf(), ConferenceJoinActivity::class),
            RouterBean("", "${authority}://conference/add", "视频会议-创建会议界面", listOf(), ConferenceAddActivity::class),
            RouterBean("", "${authority}://conference/query", "视频会议-查询会议界面", listOf(), ConferenceQueryActivity::class),
        )
    }

    /**
     * Conference registers no fragments. If a fragment is added here, destroyFragment must
     * unregister it under the same key.
     */
    override fun initFragment() {

    }

    override fun destroyFragment() {

    }

    override fun initSpi(application: Application) {

    }

    override fun destroySpi() {

    }

    /**
     * Returns a new ConferenceApplication on each call, and it is this module's only lifecycle
     * object. Home returns an empty list instead.
     */
    override fun initApplication(): List<IApplicationLifecycle> {
        return listOf(
            ConferenceApplication(),
        )
    }
}
