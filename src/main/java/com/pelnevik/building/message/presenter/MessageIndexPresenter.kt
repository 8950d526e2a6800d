/*
 * Drives a message list screen through its view contract: category tabs, paged messages, tokens
 * for a message and read marks. Each request is a stream from AppRetrofitHelper. It runs through
 * rxSchedulerHelper and then dataConvert or successConvert, is delivered in a CommonSubscriber and
 * is registered with addSubscribe. Every such call reads mView with !!, so a view must be attached
 * first. loadData sets the category and page that loadMoreData then continues from.
 */
package com.pelnevik.building.message.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.message.contract.MessageIndexContract
import com.pelnevik.building.message.data.net.AppRetrofitHelper
import com.pelnevik.building.message.data.protocol.MessageCate
import com.pelnevik.building.message.data.protocol.MessageItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class MessageIndexPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<MessageIndexContract.View>(), MessageIndexContract.Presenter {

    /**
     * Page last requested. loadData resets it to 1, loadMoreData advances it, and it steps back
     * when that page fails.
     */
    private var pageIndex: Int = 1

    /**
     * Category filter kept from loadData so that loadMoreData keeps paging the same category; a
     * null value is passed through unchanged.
     */
    private var bizType: String? = null

    /**
     * Turns every RxBus BaseEvent with code 1004 into an onPushEvent call on the view, if a view
     * is attached.
     */
    private fun subscribePushEvents() {
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code == 1004L
            }
            .subscribe {
                mView?.onPushEvent()
            }
        addSubscribe(disposable)
    }

    /**
     * Makes sure a checked 全部 entry comes first. Example: server categories safe and iot become 全部
     * (checked), safe, iot; an empty list becomes just 全部. If the request fails, a fixed six-entry
     * list with 全部 checked is shown instead.
     */
    override fun loadCategory() {
        val disposable = retrofitHelper.requestMessageCate()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                val lst = if (it.isEmpty()) {
                    mutableListOf(MessageCate("全部", null, true))
                } else {
                    // A non-empty server list is cast, not copied, so the insertion below changes
                    // that same list.
                    it as MutableList<MessageCate>
                }

                lst
            }
            .map {
                if (it[0].name != "全部") {
                    it.add(0, MessageCate("全部", null))
                }
                it[0].checked = true
                it
            }
            .subscribeWith(
                object : CommonSubscriber<List<MessageCate>>(mView!!) {
                    override fun onNext(t: List<MessageCate>) {
                        mView?.setCategory(t)
                    }

                    override fun onError(t: Throwable) {
                        mView?.setCategory(
                            mutableListOf(
                                MessageCate(
                                    "全部",
                                    null,
                                    true
                                ),
                                MessageCate(
                                    "实名制",
                                    "roster"
                                ),
                                MessageCate(
                                    "安全管理",
                                    "safe"
                                ),
                                MessageCate(
                                    "质量管理",
                                    "quality"
                                ),
                                MessageCate(
                                    "物联监测",
                                    "iot"
                                ),
                                MessageCate(
                                    "综合应用",
                                    "application"
                                )
                            )
                        )
                    }

                    override fun onComplete() {

                    }
                }
            )
        addSubscribe(disposable)
    }


    /**
     * Resets to page 1 and stores bizType for later pages; showLoading only decides whether
     * showProgress is called first.
     */
    override fun loadData(bizType: String?, showLoading: Boolean) {
        pageIndex = 1
        this.bizType = bizType
        if (showLoading) {
            mView?.showProgress()
        }
        val disposable = retrofitHelper.requestMessageIndex(this.bizType, pageIndex)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(
                object : CommonSubscriber<CommonList<MessageItem>>(mView!!) {
                    override fun onNext(t: CommonList<MessageItem>) {
                        mView?.setData(t.list)
                    }
                }
            )
        addSubscribe(disposable)
    }

    init {
        subscribePushEvents()
    }

    override fun loadMoreData() {
        // Advances before the request so the new page number is sent; requestedPage records which
        // page this call owns.
        pageIndex++
        val requestedPage = pageIndex
        val disposable = retrofitHelper.requestMessageIndex(bizType, pageIndex)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(
                object : CommonSubscriber<CommonList<MessageItem>>(mView!!) {
                    override fun onNext(t: CommonList<MessageItem>) {
                        mView?.setMoreData(t.list)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Steps back only if nothing has moved pageIndex since, so a retry asks
                        // for the same page. Example: page 3 fails while pageIndex is still 3, so
                        // it drops to 2 and the next call asks for 3 again; after a loadData reset
                        // to 1 it stays 1.
                        if (pageIndex == requestedPage) pageIndex--
                    }
                }
            )
        addSubscribe(disposable)
    }

    /**
     * Fetches tokens for the message's team and writes them onto the same MessageItem instance
     * before passing it to onAuthResult.
     */
    override fun requestToken(message: MessageItem) {
        val disposable = retrofitHelper.requestToken(message.teamId).rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(
                object : CommonSubscriber<TokenInfo>(mView!!) {
                    override fun onNext(t: TokenInfo) {
                        message.accessToken = t.accessToken
                        message.refreshToken = t.refreshToken
                        mView?.onAuthResult(message)
                    }
                }
            )
        addSubscribe(disposable)
    }

    /**
     * Marks messages read through one of two calls. When b is non-empty or the item has no id, the
     * batch call sendMessagesRead(b) runs behind a loading indicator and the view gets
     * setReadAction(null, b). Otherwise sendMessageRead(id) marks only that item and the view gets
     * setReadAction(item, null).
     */
    override fun sendReadAction(item: MessageItem?, b: String?) {
        val id = item?.id
        if (!b.isNullOrEmpty() || id.isNullOrEmpty()) {
            mView?.showLoading()
            val disposable = retrofitHelper.sendMessagesRead(b)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(
                    object : CommonSubscriber<Boolean>(mView!!) {
                        override fun onNext(t: Boolean) {
                            mView?.setReadAction(null, b)
                        }
                    }
                )
            addSubscribe(disposable)
        } else {
            val disposable = retrofitHelper.sendMessageRead(id).rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(
                    object : CommonSubscriber<Boolean>(mView!!){
                        override fun onNext(t: Boolean) {
                            mView?.setReadAction(item, null)
                        }
                    }
                )
            addSubscribe(disposable)
        }

    }
}
