/*
 * Drives the conference index list: it loads page one, appends further pages and fetches the
 * meeting server configuration, which it stores in MMKV. Paging state is the pageIndex counter,
 * which loadData resets to 1 and loadMoreData advances, stepping it back when that page fails. A
 * BaseEvent with code 10001 on RxBus reloads page one. On both a failed config request and a
 * received list, a config is saved and loadConfigSuccess is called: the server list when it is not
 * empty, otherwise a built-in one-entry default.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.conference.contract.ConferenceIndexContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.data.protocol.ServerConfig
import com.pelnevik.building.conference.data.protocol.ServerConfigItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import com.tencent.mmkv.MMKV
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ConferenceIndexPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceIndexContract.View>(), ConferenceIndexContract.Presenter {
    /**
     * Number of the page last requested; the init block sets it to 1.
     */
    private var pageIndex: Int = 0

    private val mmkv by lazy {
        MMKV.defaultMMKV()
    }

    // Server config persisted in MMKV
    private var serverConfigs: ServerConfig by object : ReadWriteProperty<Any, ServerConfig> {
        // Reading mmkv here makes defaultMMKV run when the presenter is constructed, not on first
        // access of serverConfigs.
        private val kv = mmkv
        private val key = "kv_meeting_server"
        private val defaultConfig = ServerConfig()

        // Returns defaultConfig, a ServerConfig built with no arguments, when nothing is stored
        // under the key.
        override fun getValue(thisRef: Any, property: KProperty<*>): ServerConfig =
            kv.decodeParcelable(key, ServerConfig::class.java, defaultConfig)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: ServerConfig) {
            // Writes the value under the same key, so the getter reads back the config last saved.
            kv.encode(key, value)
        }
    }

    init {
        // 10001 is the refresh event code
        addSubscribe(
            RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 10001L
                }
                .subscribe {
                    loadData()
                }
        )
        // Set after the subscription, so a loadMoreData before any loadData asks for page 2.
        pageIndex = 1
    }


    /**
     * Fallback used when the server returns no configs or the request fails: a single entry marked
     * isPrivate = 1.
     */
    private fun saveDefaultServerConfig() {
        saveServerConfig(
            ServerConfig(
                mutableListOf(
                    ServerConfigItem(
                        enterpriseId = "3e816492058911e7a31d000c29971af5",
                        serverHost = "meeting.example",
                        serverName = "示例私有云",
                        isPrivate = 1
                    )
                )
            )
        )
    }

    private fun saveServerConfig(cf: ServerConfig) {
        serverConfigs = cf
    }

    override fun loadConfig() {
        addSubscribe(
            retrofitHelper.requestServerConfig()
                .rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<List<ServerConfigItem>>(mView!!) {
                    // The base onError is not called; the failure is replaced by saving the
                    // default config and telling the view loading finished.
                    override fun onError(t: Throwable) {
                        saveDefaultServerConfig()
                        mView?.loadConfigSuccess()
                    }

                    override fun onNext(t: List<ServerConfigItem>) {
                        if (t.isEmpty()) {
                            saveDefaultServerConfig()
                        } else {
                            saveServerConfig(ServerConfig(t))
                        }
                        mView?.loadConfigSuccess()
                    }
                })
        )
    }

    override fun loadData() {
        mView?.showProgress()
        // Resets paging, so a refresh restarts at page 1 and later loadMoreData calls continue
        // from 2.
        pageIndex = 1
        addSubscribe(
            retrofitHelper.requestIndexList(pageIndex)
                .rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<List<ConferenceRoomItem>>(mView!!) {

                    override fun onNext(t: List<ConferenceRoomItem>) {
                        mView?.setData(t)
                    }
                })
        )
    }

    override fun loadMoreData() {
        // Advances before the request; after loadData pageIndex is 1, so page 2 is requested and
        // remembered in requestedPage.
        val requestedPage = ++pageIndex
        addSubscribe(
            retrofitHelper.requestIndexList(requestedPage)
                .rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<List<ConferenceRoomItem>>(mView!!) {

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Rolls back only if nothing moved pageIndex meanwhile: a failed page 3
                        // returns it to 2, so the next loadMoreData retries page 3. If loadData
                        // has reset it to 1 in between, it stays 1.
                        if (pageIndex == requestedPage) pageIndex--
                    }

                    override fun onNext(t: List<ConferenceRoomItem>) {
                        mView?.setMoreData(t)
                    }
                })
        )
    }
}
