/*
 * Runs the background requests behind MainContract.View: a version check, the unread message
 * count, fetching and decrypting an ObsConfig, and uploading the push token. Each request is an Rx
 * chain whose result reaches the view through mView and whose subscription goes to addSubscribe.
 * The skipped version and the ObsConfig are kept in MMKV through hand-written property delegates,
 * so every read goes back to storage. The init block subscribes to RxBus BaseEvents filtered by
 * code, so a post can trigger logout, a new version check, a message-count update, a push message,
 * a token upload or AI chat handling.
 */
package com.pelnevik.building.presenter

import android.content.Context
import com.pelnevik.building.R
import com.pelnevik.building.app.MyApplication
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.ObsConfig
import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.utils.EncryptUtil
import com.pelnevik.building.common.utils.VersionUtil
import com.pelnevik.building.contract.MainContract
import com.pelnevik.building.data.api.ApiVersion
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.AiChatServiceAccess
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.DeviceUtil
import com.dortanor.base.core.utils.GsonConvertUtil
import com.tencent.mmkv.MMKV
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.text.Charsets

class MainPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<MainContract.View>(), MainContract.Presenter {

    /**
     * Although lazy, this is first read during construction, because the mmkv.let calls that build
     * the delegates below run at property initialization.
     */
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    private val context: Context by lazy { MyApplication.instance() }

    // Parcelable value persisted in MMKV under a fixed key
    private var obsConfig: ObsConfig by mmkv.let<MMKV, ReadWriteProperty<Any, ObsConfig>> { store ->
        val defaultValue = ObsConfig()
        // Each read decodes from MMKV again, so no copy is held in memory; with no entry stored,
        // the shared defaultValue is returned, which is why the non-null assertion holds.
        object : ReadWriteProperty<Any, ObsConfig> {
            override fun getValue(thisRef: Any, property: KProperty<*>): ObsConfig =
                store.decodeParcelable("obs_config", ObsConfig::class.java, defaultValue)!!

            override fun setValue(thisRef: Any, property: KProperty<*>, value: ObsConfig) {
                store.encode("obs_config", value)
            }
        }
    }

    // Parcelable value persisted in MMKV under a fixed key
    private var ignoreVersion: VersionInfo by mmkv.let<MMKV, ReadWriteProperty<Any, VersionInfo>> { store ->
        val defaultValue = VersionInfo()
        // Holds the version the user chose to skip; like obsConfig, a missing entry yields the
        // fresh VersionInfo built above.
        object : ReadWriteProperty<Any, VersionInfo> {
            override fun getValue(thisRef: Any, property: KProperty<*>): VersionInfo =
                store.decodeParcelable("ignore_version", VersionInfo::class.java, defaultValue)!!

            override fun setValue(thisRef: Any, property: KProperty<*>, value: VersionInfo) {
                store.encode("ignore_version", value)
            }
        }
    }

    /**
     * Sends the installed version name and code, then sets showVersion on the response before
     * passing it to the view; errors are dropped, so nothing is shown on failure.
     */
    override fun checkVersion() {
        val versionName = DeviceUtil.getVersionName()
        val versionCode = DeviceUtil.getVersionCodeInt()
        val apiVersion = ApiVersion(versionName, versionCode = versionCode)
        retrofitHelper.checkVersion(apiVersion)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                if (it.latestVersion != null) {
                    // A positive result is read as the server name being ahead of the installed
                    // one.
                    val compareAppVersionName = VersionUtil.compareVersionName(it.latestVersion!!, versionName)
                    val compareIgnoreVersionName =
                        if (ignoreVersion.latestVersion != null) VersionUtil.compareVersionName(it.latestVersion!!, ignoreVersion.latestVersion!!) else 0
                    val compareCode = it.versionCode > versionCode
                    val compareIgnoreCode = it.versionCode > ignoreVersion.versionCode
                    // Outside versionControl 3, a newer name or code is enough: installed code 12
                    // and server code 13 set showVersion even when 13 was skipped.
                    if (it.versionControl != 3 && (compareAppVersionName > 0 || compareCode)) {
                        it.showVersion = true
                    }
                    // For versionControl 3 the server version must also be ahead of the skipped
                    // one: server 13, installed 12, skipped 13 with equal names gives no prompt.
                    if (it.versionControl == 3 && (compareAppVersionName > 0 || compareCode) && (compareIgnoreVersionName > 0 || compareIgnoreCode)) {
                        it.showVersion = true
                    }
                }
                // showVersion is only ever set to true here, so otherwise it keeps the value
                // decoded from the response.
                return@map it
            }
            .subscribeWith(object : CommonSubscriber<VersionInfo>(mView!!) {
                override fun onNext(t: VersionInfo) {
                    mView?.showVersion(t)
                }

                override fun onError(t: Throwable) {
                }
            })
            .run {
                addSubscribe(this)
            }
    }

    /**
     * On success the caller's permission flag goes through unchanged; on any error the view gets
     * count 0 and false whatever was passed.
     */
    override fun loadMessageCount(permission: Boolean) {
        retrofitHelper.requestMessageCount()
            .dataConvert()
            .rxSchedulerHelper(mView!!)
            .map { it.count }
            .subscribeWith(object : CommonSubscriber<Long>(mView!!) {
                override fun onNext(t: Long) {
                    mView?.setMessageCount(t, permission)
                }

                override fun onError(t: Throwable) {
                    mView?.setMessageCount(0, false)
                }
            })
            .run {
                addSubscribe(this)
            }
    }

    /**
     * The result is Base64-decoded, RSA-decrypted with PKCS1 padding using the Base64-decoded
     * privateKey, parsed from JSON and stored; an empty result, an empty decryption or any
     * exception falls back to saveDefaultObsConfig.
     */
    override fun loadConfig() {
        retrofitHelper.requestObsConfig()
            .dataConvert()
            .rxSchedulerHelper(mView!!)
            .flatMap {
                if (!it.result.isNullOrEmpty()) {
                    val decryptConfig =
                        EncryptUtil.decryptRSA(
                            EncryptUtil.base64Decode(it.result!!.toByteArray(charset = Charsets.UTF_8)),
                            EncryptUtil.base64Decode(privateKey.toByteArray(charset = Charsets.UTF_8)),
                            false,
                            "RSA/ECB/PKCS1Padding"
                        )?.toString(charset = Charsets.UTF_8)
                    // Also true when decryptRSA returned null, thanks to the safe call above.
                    if (decryptConfig.isNullOrEmpty()) {
                        Flowable.just(false)
                    } else {
                        // An exception thrown by the parse inside flatMap reaches onError below,
                        // which stores the default config.
                        setObsConfig(GsonConvertUtil.fromJson(decryptConfig, ObsConfig::class.java))
                        Flowable.just(true)
                    }
                } else {
                    Flowable.just(false)
                }
            }
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    if (!t) {
                        saveDefaultObsConfig()
                    }
                }

                override fun onError(t: Throwable) {
                    saveDefaultObsConfig()
                }
            })
            .run {
                addSubscribe(this)
            }
    }


    /**
     * A null token is passed on as is; the view is told only on success and errors are ignored.
     */
    override fun updatePushToken(deviceToken: String?) {
        retrofitHelper.uploadToken(deviceToken)
            .successConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.updateTokenSuccess()
                }

                override fun onError(t: Throwable) {
                }
            })
            .run {
                addSubscribe(this)
            }
    }

    /**
     * Builds the fallback from string resources in the order ak, sk, bucket, endpoint, using the
     * application context.
     */
    private fun saveDefaultObsConfig() {
        setObsConfig(
            ObsConfig(
                context.getString(R.string.app_obs_ak),
                context.getString(R.string.app_obs_sk),
                context.getString(R.string.app_obs_bucket),
                context.getString(R.string.app_obs_endpoint)
            )
        )
    }

    /**
     * Renamed on the JVM so it does not clash with the setter generated for the delegated
     * obsConfig property, which has the same signature.
     */
    @JvmName("storeObsConfig")
    private fun setObsConfig(o: ObsConfig) {
        obsConfig = o
    }

    /**
     * Read only by loadConfig, which Base64-decodes it into the key bytes passed to decryptRSA.
     */
    private val privateKey = "YOUR_RSA_PRIVATE_KEY"

    /**
     * throttleFirst lets the first matching event through and drops further ones for two seconds,
     * so a burst gives one logout call.
     */
    private fun subscribeLogoutEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code == 268435457L
            }
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe {
                mView?.logout()
            }.run { addSubscribe(this) }
    }

    /**
     * Each passing event starts a new checkVersion chain with its own subscription.
     */
    private fun subscribeCheckVersionEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 1003L }
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe { checkVersion() }
            .run { addSubscribe(this) }
    }

    /**
     * On an error the handler calls this method again, so listening resumes; a value that is not a
     * Boolean is sent as false.
     */
    private fun subscribeMessageCountEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 1005L }
            .subscribe({
                mView?.onMessageCountEvent((it.value as? Boolean) ?: false)
            }, {
                subscribeMessageCountEvent()
            })
            .run { addSubscribe(this) }
    }

    /**
     * Resubscribes on error in the same way; a value that is not a PushItem reaches the view as
     * null.
     */
    private fun subscribePushEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 1004L }
            .subscribe({
                mView?.onPushMessage((it.value as? PushItem))
            }, {
                subscribePushEvent()
            })
            .run { addSubscribe(this) }
    }

    /**
     * No payload is read; the view is only asked to upload the device token.
     */
    private fun subscribeUploadTokenEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 1006L }
            .subscribe {
                mView?.uploadDeviceToken()
            }
            .run { addSubscribe(this) }
    }

    /**
     * A value of another type reaches the view as null.
     */
    private fun subscribeAiChatEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 1007L }
            .subscribe {
                mView?.onAiChatEvent(it.value as? AiChatServiceAccess)
            }
            .run { addSubscribe(this) }
    }

    /**
     * Runs after the property initializers above, so the delegates and privateKey exist before any
     * event handler can fire.
     */
    init {
        subscribeLogoutEvent()
        subscribeCheckVersionEvent()
        subscribeMessageCountEvent()
        subscribePushEvent()
        subscribeUploadTokenEvent()
        subscribeAiChatEvent()
    }
}
