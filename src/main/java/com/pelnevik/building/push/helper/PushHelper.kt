/*
 * Sets up Umeng push for the app and routes what it delivers. preInit runs ahead of init, and init
 * registers the device and installs the message and click handlers. Only for the product flavor
 * does init also register the vendor channels. Incoming notifications are posted on RxBus as event
 * 1004, and while the app is in the foreground they may also play a tone or vibrate; the
 * notifications shown are built by NotificationHelper. A click either posts the same event to a
 * foreground app or starts MainActivity with a PushItem.
 */
package com.pelnevik.building.push.helper

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build

import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.push.service.FlavorService
import com.dortanor.base.core.ext.putBool
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import com.xiaojinzi.component.impl.service.ServiceManager

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object PushHelper {

    //前台收到推送时播放的提示音
    private var currentRingtone: Ringtone? = null

    private fun getAppKey(): String {
        return if (isProductFlavor()) {
            "YOUR_UMENG_APP_KEY_PRODUCT"
        } else {
            "YOUR_UMENG_APP_KEY_DEV"
        }
    }

    private fun getMessageSecret(): String {
        return if (isProductFlavor()) {
            "YOUR_UMENG_MESSAGE_SECRET_PRODUCT"
        } else {
            "YOUR_UMENG_MESSAGE_SECRET_DEV"
        }
    }

    /**
     * The flavor service is looked up once, on first use, and then cached. If it is null, every
     * flavor check reads as non-product.
     */
    private val flavorServiceLazy = lazy {
        ServiceManager.get(FlavorService::class)
    }

    private fun getFlavorService(): FlavorService? {
        return flavorServiceLazy.value
    }

    private fun isProductFlavor(): Boolean {
        return "product" == getFlavorService()?.flavor()
    }

    /**
     * Gives the push SDK its key and secret ahead of init, which passes the same key and the same
     * "qz" channel.
     */
    fun preInit(context: Context) {
        PushAgent.setup(context, getAppKey(), getMessageSecret())
        UMConfigure.preInit(context, getAppKey(), "qz")
    }

    fun init(context: Context, onSuccess: ((String) -> Unit), onFailure: ((String, String) -> Unit)) {
        UMConfigure.init(context, getAppKey(), "qz", UMConfigure.DEVICE_TYPE_PHONE, getMessageSecret())
        val agent = PushAgent.getInstance(context)
        agent.resourcePackageName = "com.pelnevik.building"
        agent.muteDurationSeconds = 5
        // The handlers are attached before register is called, so they are in place by the time
        // the registration callback can fire.
        configurePushAgent(context)
        agent.register(object : UPushRegisterCallback {
            // On success the "sp_push_sdk_init" flag is cleared and event 1006 is posted with no
            // data. Only after that is the caller's callback given the token.
            override fun onSuccess(deviceToken: String) {
                "sp_push_sdk_init".putBool(false)
                RxBus.post(BaseEvent(code = 1006L, data = null))
                onSuccess.invoke(deviceToken)
            }

            override fun onFailure(errCode: String, errDesc: String) {
                onFailure.invoke(errCode, errDesc)
            }
        })
        // Vendor channels are registered only for the product flavor, after the main registration
        // has been started.
        if (isProductFlavor()) {
            registerVendorChannels(context)
        }
    }

    private fun configurePushAgent(context: Context) {
        val agent = PushAgent.getInstance(context)
        agent.displayNotificationNumber = 0
        agent.messageHandler = object : UmengMessageHandler() {
            // Runs for each notification message in this order: the SDK's default handling, a log
            // line, then event 1004 with a PushItem that carries the title and has checkTab false.
            override fun dealWithNotificationMessage(context: Context, uMessage: UMessage) {
                super.dealWithNotificationMessage(context, uMessage)
                LogUtil.i("notification receiver:${uMessage.raw}")
                RxBus.post(BaseEvent(code = 1004L, data = PushItem(checkTab = false, title = uMessage.title)))
                val application = context.applicationContext
                if (application is BaseApplication) {
                    // In the foreground, a tone plays unless the ringer is normal, and silent mode
                    // also vibrates. So vibrate mode gets only the tone, silent mode gets both,
                    // and normal mode gets nothing extra here.
                    if (application.isAppForeground) {
                        val audioManager =
                            application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                            // The previous tone is stopped before the reference is replaced, so
                            // only one tracked tone plays at a time.
                            currentRingtone?.stop()
                            currentRingtone = RingtoneManager.getRingtone(
                                context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            )
                            currentRingtone?.play()
                        }
                        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                            VibratorUtil.cancel(application)
                            VibratorUtil.vibrate(application, 200)
                        }
                    }
                }

            }

            override fun dealWithCustomMessage(context: Context, uMessage: UMessage) {
                super.dealWithCustomMessage(context, uMessage)
                LogUtil.d(GsonConvertUtil.toJson(uMessage))
            }

            // The notification the SDK shows is built by NotificationHelper from the message's
            // title, text and ticker.
            override fun getNotification(context: Context, uMessage: UMessage): Notification? {
                LogUtil.i("notification show:${uMessage.raw}")
                return NotificationHelper.createNotification(context,
                    uMessage.title,
                    uMessage.text,
                    uMessage.ticker)
            }
        }
        agent.notificationClickHandler = object : UmengNotificationClickHandler() {
            // Both launching the app and opening an activity go through handleNotificationClick,
            // so the click action sent with the message does not change where the user lands.
            override fun launchApp(context: Context, uMessage: UMessage) {
                handleNotificationClick(context, uMessage)
            }

            override fun openActivity(context: Context, uMessage: UMessage) {
                launchApp(context, uMessage)
            }

            override fun dismissNotification(context: Context, uMessage: UMessage) {
                super.dismissNotification(context, uMessage)
            }
        }
    }

    private fun registerVendorChannels(context: Context) {
        MiPushRegistar.register(
            context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY"
        )
        HuaWeiRegister.register(context.applicationContext as Application)
        MeizuRegister.register(
            context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY"
        )
        OppoRegister.register(
            context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET"
        )
        VivoRegister.register(context)
    }


    /**
     * If a task of this app is found and the app is in the foreground, event 1004 is posted with
     * PushItem(true, title, true). Every other case starts MainActivity: no task, an application
     * that is not a BaseApplication, or a background app.
     */
    private fun handleNotificationClick(context: Context, msg: UMessage) {
        val find = findTaskId(context)
        val data = PushItem(true, msg.title, true)
        if (find != -1) {
            val application = context.applicationContext
            if (application is BaseApplication) {
                if (application.isAppForeground) {
                    RxBus.post(
                        BaseEvent(
                            code = 1004L, data = data
                        )
                    )
                } else {
                    navigationToIndex(context, data)
                }
            } else {
                navigationToIndex(context, data)
            }
        } else {
            navigationToIndex(context, data)
        }
    }

    /**
     * Starts MainActivity as a launcher entry would, with the PushItem under the "DATA" extra.
     * NEW_TASK is needed because the context here need not be an activity.
     */
    fun navigationToIndex(context: Context, pushItem: PushItem) {
        val intent = Intent().apply {
            component = ComponentName(
                context.packageName, "com.pelnevik.building.ui.activity.MainActivity"
            )
            this.addCategory(Intent.CATEGORY_LAUNCHER)
            this.action = Intent.ACTION_MAIN
            this.putExtra("DATA", pushItem)
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Scans up to 50 running tasks and returns the id of the first one whose base or top activity
     * belongs to this package, or -1 if none does. On Q and later it reads taskId, otherwise the
     * older id field.
     */
    private fun findTaskId(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasksInfo = activityManager.getRunningTasks(50)
        tasksInfo.forEach {
            if (it.baseActivity!!.packageName == context.packageName
                || it.topActivity!!.packageName == context.packageName
            ) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.taskId else it.id
            }
        }
        return -1
    }

}
