/*
 * Shows a horizontal strip of message categories above a vertical, paged list of messages, and
 * hands all loading and read-marking to the presenter through the contract's View callbacks.
 * Startup first loads the categories; setCategory then records the checked category type in
 * cateAdapter.type, and each later list load uses that type. Clicking a message first sends a read
 * action if it is unread, then goes through openMessageDetail, a token request and onAuthResult,
 * which either routes inside the app or opens a web view. A temporary token is saved before
 * routing and removed whenever the fragment is resumed or its hidden state changes. Unread counts
 * and the notification-hint time are kept in shared preferences.
 */
package com.pelnevik.building.message.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.formatToken
import com.pelnevik.building.common.widget.CustomRecyclerView
import com.pelnevik.building.message.R
import com.pelnevik.building.message.contract.MessageIndexContract
import com.pelnevik.building.message.data.protocol.MessageCate
import com.pelnevik.building.message.data.protocol.MessageItem
import com.pelnevik.building.message.data.protocol.MessageParams
import com.pelnevik.building.message.presenter.MessageIndexPresenter
import com.pelnevik.building.message.ui.adapter.MessageCateAdapter
import com.pelnevik.building.message.ui.adapter.MessageIndexAdapter
import com.pelnevik.building.push.helper.goNotificationSettings
import com.pelnevik.building.push.helper.isNotificationEnabled
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.getInt
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.putInt
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
@FragmentAnno("message/index")
class MessageIndexFragment: Hilt_MessageIndexFragment<MessageIndexPresenter>(), MessageIndexContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Running sum of the category list's horizontal dx, so it holds the current scroll offset; it
     * is compared with scrollRange to fade the more button.
     */
    var scrollX = 0
    /**
     * Stays 0 until the first layout after setCategory, so fading is skipped before then.
     */
    private var scrollRange = 0
    /**
     * Set in onCreate from the TYPE argument; initEventAndData uses it to choose the bar colors.
     */
    private var type = 1

    private val statusBarView by lazy { mRootView.findViewById<View>(R.id.view_status_bar) }
    private val toolbar by lazy { mRootView.findViewById<Toolbar>(R.id.toolbar) }
    private val toolbarTitle by lazy { mRootView.findViewById<TextView>(R.id.toolbar_title) }
    private val clearIcon by lazy { mRootView.findViewById<ImageView>(R.id.iv_clear) }
    private val swipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val shadowBtn by lazy { mRootView.findViewById<ImageButton>(R.id.ib_more) }
    private val cateRecyclerView by lazy { mRootView.findViewById<CustomRecyclerView>(R.id.rv_cate) }
    private val cateAdapter by lazy { MessageCateAdapter(null) }
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val mAdapter by lazy { MessageIndexAdapter(null) }
    private val notificationLayout by lazy { mRootView.findViewById<ConstraintLayout>(R.id.cl_notification) }
    private val notificationSettings by lazy { mRootView.findViewById<TextView>(R.id.tv_notification_settings) }
    private val notificationClose by lazy { mRootView.findViewById<ImageButton>(R.id.ib_notification_close) }

    /**
     * Distance in pixels over which the more button fades at the end of the category list.
     */
    private val shadowWidth by lazy { mContext.dp2px(28f) }

    override fun getLayoutId() =R.layout.message_fragment_message_index

    override fun initEventAndData() {
        // Type 1 gives a white bar with the title color as text; any other value gives an accent
        // background with white text.
        val backgroundColor = if (type == 1) Color.WHITE else R.color.colorAccent.getColor(mContext)
        val foregroundColor = if (type == 1) R.color.base_core_color_title_white.getColor(mContext) else Color.WHITE

        statusBarView.setBackgroundColor(backgroundColor)
        toolbar.setBackgroundColor(backgroundColor)
        toolbarTitle.setTextColor(foregroundColor)

        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewH(mContext, cateRecyclerView, cateAdapter)
        cateRecyclerView.noAnimation()
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, mAdapter, this)
        recyclerView.noAnimation()

        // Only categories are requested here; setCategory starts the first message load once they
        // arrive.
        mPresenter.loadCategory()
    }

    override fun initListeners() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MessageItem
            // Unread items go through the presenter first, and setReadAction opens the detail when
            // it comes back with the item.
            if (item.isRead == 0) {
                mPresenter.sendReadAction(item)
            } else {
                openMessageDetail(item)
            }
        }
        clearIcon.rxClick {
            // A null item with the current category asks the presenter to mark everything read;
            // setReadAction then passes a null id to markAsRead.
            mPresenter.sendReadAction(null, cateAdapter.type)
        }
        shadowBtn.rxClick {
            // Scrolls the strip so that the last category comes into view.
            RecyclerViewHelper.moveToTopPosition(cateRecyclerView, cateAdapter.itemCount - 1)
        }
        cateRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollX += dx
                if (scrollRange > 0) {
                    // fade the "more" button out as the category list nears its end
                    val x = scrollRange - scrollX
                    // Example: scrollRange 420, shadowWidth 84 and scrollX 378 give x = 42, so the
                    // alpha is 0.5; at scrollX 336 or less it stays 1.
                    if (x <= shadowWidth) {
                        shadowBtn.alpha = 1f * x / shadowWidth
                    } else {
                        shadowBtn.alpha = 1f
                    }
                }
            }
        })
        cateAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MessageCate
            // The chosen type becomes the filter for this load and for every later refresh and
            // page load.
            cateAdapter.type = item.type
            loadData(true)
        }
        notificationSettings.rxClick {
            mContext.goNotificationSettings()
        }
        notificationClose.rxClick {
            val calendar = Calendar.getInstance()
            // Records when the hint was closed; updateNotificationBanner compares the current time
            // with this value.
            putLong("sp_notification_hint", TimeFormatUtils.getZeroTime(calendar))
            notificationLayout.gone()
        }
    }

    override fun onPushEvent() {
        // Moves the refresh onto the main thread, since it ends up updating views.
        mActivity.runOnUiThread {
            onRefresh()
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        // Clears both the loading dialog and the refresh spinner, so it covers loads started with
        // either indicator.
        mActivity.dismissLoading()
        swipeRefreshLayout.hide()
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads the current category without the loading dialog.
        loadData(false)
    }

    override fun showLoading() {
        mActivity.showLoading()
    }

    override fun setCategory(list: List<MessageCate>) {
        cateAdapter.setNewData(list)
        // When no category is checked this is -1, getOrNull returns null, and loads run with a
        // null type.
        val checkedIndex = list.indexOfFirst { it.checked }
        cateAdapter.type = list.getOrNull(checkedIndex)?.type

        cateRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the range is measured once for each setCategory
                // call.
                cateRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: content 1500 px wide on a 1080 px screen gives 420; content that fits
                // the screen gives 0 or less, which disables fading.
                scrollRange = cateRecyclerView.computeHorizontalScrollRange() - mContext.displayWidth()
            }
        })
        loadData(true)
    }

    override fun setData(data: List<MessageItem>?) {
        // Event 1005 is posted with a null payload on every fresh list; the same id carries false
        // after a read and true when the fragment is shown again.
        RxBus.post(BaseEvent<Any>(1005L, null))
        recyclerView.setListData(data, mAdapter)
        // After the list is replaced, the view returns to the top.
        RecyclerViewHelper.moveToPosition(recyclerView, 0)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun setMoreData(data: List<MessageItem>?) {
        recyclerView.setMoreData(data, mAdapter)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(mAdapter, msg)
    }

    private fun loadData(loading: Boolean) {
        mPresenter.loadData(cateAdapter.type, loading)
    }

    override fun onAuthResult(message: MessageItem) {
        // Without an access token nothing can be opened, so the user only gets a failure toast.
        if (message.accessToken.isNullOrEmpty()) {
            toast(R.string.message_item_auth_failed)
            return
        }
        // Type 0 routes inside the app by bizType, type 1 opens a web page with the token put into
        // directUrl, and any other value asks the user to update; type 2 never reaches here
        // because openMessageDetail handles it.
        when(message.accessType) {
            0 -> dispatchMessage(message)
            1 -> {
                // A null directUrl leaves url null, so nothing opens.
                val url = if (message.directUrl != null) message.directUrl!!.formatToken(message.accessToken!!) else null
                url?.run {
                    X5WebViewActivity.start(mContext, url, message.title ?: "")
                }
            }
            else -> toast(R.string.message_type_unknown_to_update)
        }
    }

    private fun dispatchMessage(item: MessageItem) {
        when(item.bizType) {
            "roster" -> {
                // For roster messages, directUrl holds a route key rather than a web address.
                if (item.directUrl == "rosterExamine") {
                    if (!item.params.isNullOrEmpty()) {
                        try {
                            // Bad JSON shows a parse-failure toast; empty params make the click do
                            // nothing.
                            val params = GsonConvertUtil.fromJson(item.params, MessageParams::class.java)
                            // The token is saved before navigating; onResume and onHiddenChanged
                            // remove it when this fragment is back in view.
                            SpLoginManager.getInstance().saveTempToken(item.accessToken, item.refreshToken)
                            Router.with(mContext)
                                .host("labor")
                                .path("examineDetail")
                                .putString("ID", params.uuid)
                                .putInt("TYPE", params.type ?: -1)
                                .forward()
                        } catch (e: Exception) {
                            toast(R.string.message_item_parse_failed)
                        }
                    }
                } else if (item.directUrl == "complaintFeedback") {
                    if (!item.params.isNullOrEmpty()) {
                        try {
                            val params = GsonConvertUtil.fromJson(item.params, MessageParams::class.java)
                            SpLoginManager.getInstance().saveTempToken(item.accessToken, item.refreshToken)
                            Router.with(mContext)
                                .host("labor")
                                .path("wageComplaintDetail")
                                .putString("ID", params.uuid)
                                .forward()
                        } catch (e: Exception) {
                            toast(R.string.message_item_parse_failed)
                        }
                    }
                } else {
                    toast(R.string.message_type_not_support)
                }
            }
            "salary" -> {
                // With params, the salary screen gets the date, the form id and the organization;
                // without them it opens with no extras.
                if (!item.params.isNullOrEmpty()) {
                    try {
                        val params = GsonConvertUtil.fromJson(item.params, MessageParams::class.java)
                        SpLoginManager.getInstance().saveTempToken(item.accessToken, item.refreshToken)
                        Router.with(mContext)
                            .host("labor")
                            .path("salaryIndex")
                            .putString("KEY", params.date)
                            .putString("ID", params.salaryFormUuid)
                            .putString("ORGANIZATION", params.orgUuid)
                            .forward()
                    } catch (e: Exception) {
                        toast(R.string.message_item_parse_failed)
                    }
                } else {
                    SpLoginManager.getInstance().saveTempToken(item.accessToken, item.refreshToken)
                    Router.with(mContext)
                        .host("labor")
                        .path("salaryIndex")
                        .forward()
                }
            }
            else -> {
                toast(R.string.message_type_not_support)
            }
        }
    }

    override fun setReadAction(item: MessageItem?, type: String?) {
        // A null item, which is the mark-all case, reaches markAsRead as a null id.
        markAsRead(item?.id)
        RxBus.post(BaseEvent<Any>(1005L, false))
        item?.run {
            openMessageDetail(item)
        }
    }

    private fun markAsRead(id: String?) {
        if (id.isNullOrEmpty()) {
            putInt("sp_message_count", 0)
            toast(R.string.message_item_all_read)
            // Marking all read resets the stored count to 0 and flags every loaded item as read.
            mAdapter.data.forEach { it.isRead = 1 }
        } else {
            val data = mAdapter.data
            val index = data.indexOfFirst { id == it.id }
            // An id that is not in the loaded page gives index -1, so no item changes, yet the
            // count below still drops.
            data.getOrNull(index)?.isRead = 1
            val unReadCount = getInt("sp_message_count", 0)
            // The stored unread count never goes below zero.
            if (unReadCount > 0) putInt("sp_message_count", unReadCount - 1)
        }
        // A full rebind, because either one item or all of them may have changed.
        mAdapter.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Runs for both hiding and showing, so a token saved before routing does not outlive the
        // return.
        SpLoginManager.getInstance().removeTempToken()
        if (!isHidden) {
            RxBus.post(BaseEvent<Any>(1005L, true))
            // Clears all of this app's notifications whenever the list becomes visible.
            NotificationManagerCompat.from(mContext).cancelAll()
            updateNotificationBanner()
        }
    }

    override fun onResume() {
        super.onResume()

        SpLoginManager.getInstance().removeTempToken()
        if (!isHidden) {
            NotificationManagerCompat.from(mContext).cancelAll()
            updateNotificationBanner()
        }
    }

    private fun updateNotificationBanner() {
        // While notifications are enabled, the hint is always hidden.
        if (mContext.isNotificationEnabled()) {
            notificationLayout.gone()
        } else {
            val hintTime = getLong("sp_notification_hint", 0L)
            // show the hint again once seven days have passed since it was closed
            if (System.currentTimeMillis() - hintTime >= 604800000L) notificationLayout.visible()
            else notificationLayout.gone()
        }
    }

    private fun openMessageDetail(item: MessageItem) {
        // Items not flagged for details do nothing when opened, although they may still have been
        // marked read.
        if (!item.isShowDetails) {
            return
        }
        // Type 2 opens directUrl in the web view with no token; every other type requests a token,
        // and the result arrives in onAuthResult.
        if (item.accessType == 2) {
            item.directUrl?.run {
                X5WebViewActivity.start(mContext, this, item.title ?: "")
            }
        } else {
            mPresenter.requestToken(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the type is 1; with arguments that lack TYPE, Bundle.getInt returns 0,
        // which selects the accent colors.
        type = arguments?.getInt("TYPE") ?: 1
    }
}
