/*
 * Runs a message screen with a horizontal category strip, a paged pull-to-refresh message list and
 * a banner that asks the user to enable notifications. initEventAndData asks the presenter for
 * categories. setCategory then picks the selected category and triggers the first message load,
 * and setData and setMoreData fill the list. Tapping an unread message first goes through the
 * presenter's read action; setReadAction marks it read locally and then calls openMessage, which
 * either requests a token (answered in onAuthResult) or opens a web link directly.
 * cateAdapter.type is the shared selected-category state that every load and the clear-all action
 * use.
 */
package com.pelnevik.building.ui.fragment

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
import com.pelnevik.building.common.utils.LogUtil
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
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.displayWidth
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
import me.yokeyword.fragmentation.ISupportFragment

@AndroidEntryPoint
@FragmentAnno("message/index")
class MessageIndexFragment :
    Hilt_MessageIndexFragment<MessageIndexPresenter>(),
    MessageIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * The mode is stored under "TYPE", and onCreate reads it back.
         */
        fun newInstance(mainType: Int): ISupportFragment {
            val bundle = Bundle()
            bundle.putInt("TYPE", mainType)

            val fragment = MessageIndexFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statusBarView by lazy { mRootView.findViewById<View>(R.id.view_status_bar) }

    private val toolbar by lazy { mRootView.findViewById<Toolbar>(R.id.toolbar) }

    private val toolbarTitle by lazy { mRootView.findViewById<TextView>(R.id.toolbar_title) }

    private val clearView by lazy { mRootView.findViewById<ImageView>(R.id.iv_clear) }

    private val swipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    /**
     * 滑动分类 more
     */
    private val moreButton by lazy { mRootView.findViewById<ImageButton>(R.id.ib_more) }

    private val cateRecyclerView by lazy { mRootView.findViewById<CustomRecyclerView>(R.id.rv_cate) }

    private val cateAdapter by lazy { MessageCateAdapter(null) }

    /**
     * 消息展示
     */
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    private val messageAdapter by lazy { MessageIndexAdapter(null) }

    /**
     * 通知开启提醒
     */
    private val notificationLayout by lazy { mRootView.findViewById<ConstraintLayout>(R.id.cl_notification) }

    private val notificationSettings by lazy { mRootView.findViewById<TextView>(R.id.tv_notification_settings) }

    private val notificationCloseButton by lazy { mRootView.findViewById<ImageButton>(R.id.ib_notification_close) }

    /**
     * A value of 1 gives a white status bar and toolbar with the base title color; any other value
     * gives the accent background with a white title.
     */
    private var type = 1

    /**
     * Running horizontal offset of the category strip, built by adding every dx its scroll
     * listener reports.
     */
    var scrollX: Int = 0

    /**
     * The strip's content width minus the screen width, set once layout finishes in setCategory.
     * While it is 0 or less, the more-button fade logic is skipped.
     */
    private var scrollRange: Int = 0

    /**
     * The more button fades out over the last 28dp of the strip's scroll range.
     */
    private val fadeDistance by lazy { mContext.dp2px(28f) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback to 1 applies only when there are no arguments at all. A bundle without
        // "TYPE" makes getInt return 0, which takes the non-1 color branch.
        type = arguments?.getInt("TYPE") ?: 1
    }

    override fun getLayoutId(): Int {
        return R.layout.message_fragment_message_index
    }

    override fun initEventAndData() {
        val statusColor = if (type==1) Color.WHITE else getColor(R.color.colorAccent, mContext)
        val titleColor = if (type==1) getColor(R.color.base_core_color_title_white, mContext) else Color.WHITE
        statusBarView.setBackgroundColor(statusColor)
        toolbar.setBackgroundColor(statusColor)
        toolbarTitle.setTextColor(titleColor)
        //刷新
        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        RecyclerViewHelper.initRecyclerViewH(mContext, cateRecyclerView, cateAdapter)
        cateRecyclerView.noAnimation()

        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, messageAdapter, this)
        recyclerView.noAnimation()

        // Messages are not loaded here, because each load needs the category type that setCategory
        // chooses after this call returns.
        mPresenter.loadCategory()
    }

    override fun initListeners() {
        messageAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MessageItem
            // An unread message opens only through setReadAction, after the presenter reports the
            // read action. An already-read message opens immediately.
            if (item.isRead == 0) {
                //先标记已读
                mPresenter.sendReadAction(item)
            } else {
                openMessage(item)
            }
        }

        // A null item with the current category type makes setReadAction reset the unread count to
        // 0, mark every loaded item read and open nothing.
        clearView.rxClick {
            //执行接口
            mPresenter.sendReadAction(null, cateAdapter.type)
        }

        moreButton.rxClick {
            // Scrolls the strip so that its last category comes into view.
            RecyclerViewHelper.moveToTopPosition(cateRecyclerView, cateAdapter.itemCount - 1)
        }

        cateRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollX += dx
                if(scrollRange > 0) {
                    // Example: with scrollRange 420 px and fadeDistance 84 px (28dp at density 3),
                    // scrollX 378 gives alphaRange 42 and alpha 0.5, and scrollX 420 gives alpha
                    // 0.
                    val alphaRange = scrollRange - scrollX
                    if(alphaRange <= fadeDistance) {
                        moreButton.alpha = alphaRange.toFloat() / fadeDistance
                    } else {
                        moreButton.alpha = 1f
                    }
                }
            }
        })

        cateAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MessageCate
            // The tapped category becomes the selected type for later loads, refreshes and
            // clear-all, and the reload shows the loading dialog.
            cateAdapter.type = item.type
            loadMessages(true)
        }

        notificationSettings.rxClick {
            mContext.goNotificationSettings()
        }

        notificationCloseButton.rxClick {
            val calendar = Calendar.getInstance()
            // The stored value is the one updateNotificationBanner compares against when it
            // decides whether seven days have passed.
            putLong("sp_notification_hint", TimeFormatUtils.getZeroTime(calendar))
            notificationLayout.gone()
        }
    }

    ///
    /// View methods
    ///
    override fun setCategory(list: List<MessageCate>) {
        // The selected type becomes the first checked category's type, or null when none is
        // checked. loadMessages passes that null straight to the presenter.
        cateAdapter.setNewData(list)
        //返回默认类型
        cateAdapter.type = list.firstOrNull { it.checked }?.type

        //计算分类列表可横向滑动的距离
        cateRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the range is measured only on the first
                // layout pass after each setCategory call.
                cateRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val scrollRangeTemp = cateRecyclerView.computeHorizontalScrollRange()
                // Example: a 1500 px content range on a 1080 px wide screen gives 420. Content
                // narrower than the screen gives a negative value, so the button never fades.
                scrollRange = scrollRangeTemp - mContext.displayWidth()
            }
        })

        //加载数据
        loadMessages(true)
    }


    override fun onRefresh() {
        // A pull-to-refresh reloads the current category without the loading dialog, since the
        // refresh spinner is already showing.
        loadMessages(false)
    }


    override fun onLoadMoreRequested() {
        // Paging state is kept by the presenter, which answers through setMoreData.
        mPresenter.loadMoreData()
    }


    override fun setData(list: List<MessageItem>?) {
        // Posts event 1005 with a null payload each time a fresh first page arrives, before the
        // list is replaced.
        RxBus.post(BaseEvent<Boolean?>(1005L, null))
        recyclerView.setListData(list, messageAdapter)
        // Jumps back to the top so that a reload never leaves the list scrolled into old content.
        RecyclerViewHelper.moveToPosition(recyclerView, 0)
    }

    override fun setMoreData(list: List<MessageItem>?) {
        recyclerView.setMoreData(list, messageAdapter)
    }

    override fun setReadAction(item: MessageItem?, bizType: String?) {
        //更新本地消息
        markMessageRead(item?.id)
        //通知未读数变化
        RxBus.post(BaseEvent(1005L, false))
        // Only a single-message read action navigates; clear-all passes a null item.
        if (item != null) {
            //跳转
            openMessage(item)
        }
    }

    override fun onAuthResult(message: MessageItem) {
        // Every access type needs a non-empty token, so an empty one stops here with a toast.
        if (message.accessToken.isNullOrEmpty()) {
            toast(R.string.message_item_auth_failed)
            return
        }
        // accessType 0 routes natively and 1 opens the web page with the token inserted into
        // directUrl. Type 2 does not reach here, because openMessage opens it without a token, and
        // any other value shows the update toast.
        when (message.accessType) {
            0 -> {
                //原生
                handleMessageAction(message)
            }
            1 -> {
                //h5 跳转
                val authUrl = message.directUrl?.formatToken(message.accessToken)
                // Logs directUrl before the token is inserted.
                LogUtil.e("authUrl=${message.directUrl}")
                if(authUrl != null) {
                    X5WebViewActivity.start(mContext, authUrl, message.title ?: "")
                }
            }
            else -> {
                toast(R.string.message_type_unknown_to_update)
            }
        }
    }


    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        // Both progress styles are cleared, so this covers loads started with the dialog and loads
        // started with the spinner.
        mActivity.dismissLoading()
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        // Errors are shown inside the list through the adapter rather than as a toast.
        recyclerView.showListError(messageAdapter, msg)
    }


    override fun showLoading() {
        mActivity.showLoading()
    }

    ///
    /// Private methods
    ///

    /**
     * 执行授权
     */
    private fun openMessage(item: MessageItem) {
        //点击事件
        if (item.isShowDetails) {
            // Messages whose isShowDetails is false do nothing. Any access type other than 2 needs
            // a token from the presenter first.
            if (item.accessType != 2) {
                //外链本地无需授权
                mPresenter.requestToken(item)
                return
            }
            val externalUrl = item.directUrl
            if (externalUrl != null) {
                X5WebViewActivity.start(mContext, externalUrl, item.title ?: "")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Temporary tokens saved by handleMessageAction before routing away are cleared once this
        // screen returns.
        SpLoginManager.getInstance().removeTempToken()
        // When the fragment is switched by hide and show, onResume may run while it is hidden, so
        // that case is left to onHiddenChanged.
        if (!isHidden) {
            // 清除所有通知
            NotificationManagerCompat.from(mContext).cancelAll()
            // 查询是否开启了通知
            updateNotificationBanner()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SpLoginManager.getInstance().removeTempToken()
        // Unlike onResume, becoming visible again also posts event 1005 with a true payload.
        if (!isHidden) {
            // 通知未读数变化
            RxBus.post(BaseEvent(1005L, true))
            // 清除所有通知
            NotificationManagerCompat.from(mContext).cancelAll()
            // 查询是否开启了通知
            updateNotificationBanner()
        }
    }

    ///
    /// PUSH methods
    ///
    override fun onPushEvent() {
        // The refresh and the view work it triggers run on the UI thread, whichever thread
        // delivers the push.
        mActivity.runOnUiThread {
            onRefresh()
        }
    }

    ///
    /// Private methods
    ///

    /**
     * 加载数据
     */
    private fun loadMessages(showLoading: Boolean) {
        // Loads page one of the selected category; the type may be null when no category was
        // checked.
        mPresenter.loadData(cateAdapter.type, showLoading)
    }

    /**
     * bizType 消息类型
     */
    private fun handleMessageAction(message: MessageItem) {
        // Routes by bizType and directUrl. "roster" with "rosterExamine" opens examineDetail with
        // uuid and type (-1 when null), and "roster" with "complaintFeedback" opens
        // wageComplaintDetail. "salary" opens salaryIndex, bare when params is empty and with
        // date, form and organization ids otherwise. In each case the temporary token is saved
        // just before routing, and a JSON parse failure shows a toast.
        if (message.bizType == "roster") {
            //参建队伍 花名册
            if (message.directUrl == "rosterExamine") {
                // Empty params end the action without any message.
                if (message.params.isNullOrEmpty()) return
                try {
                    val params = GsonConvertUtil.fromJson(message.params, MessageParams::class.java)
                    SpLoginManager.getInstance().saveTempToken(message.accessToken, message.refreshToken)
                    Router.with(mContext)
                        .host("labor")
                        .path("examineDetail")
                        .putString("ID", params.uuid)
                        .putInt("TYPE", params.type ?: -1)
                        .forward()
                } catch (e: Exception) {
                    toast(R.string.message_item_parse_failed)
                }
            } else if (message.directUrl == "complaintFeedback") {
                //投诉反馈
                if (message.params.isNullOrEmpty()) return
                try {
                    val params = GsonConvertUtil.fromJson(message.params, MessageParams::class.java)
                    SpLoginManager.getInstance().saveTempToken(message.accessToken, message.refreshToken)
                    Router.with(mContext)
                        .host("labor")
                        .path("wageComplaintDetail")
                        .putString("ID", params.uuid)
                        .forward()
                } catch (e: Exception) {
                    toast(R.string.message_item_parse_failed)
                }
            } else {
                toast(R.string.message_type_not_support)
                return
            }
        } else if (message.bizType == "salary") {
            if (message.params.isNullOrEmpty()) {
                SpLoginManager.getInstance().saveTempToken(message.accessToken, message.refreshToken)
                // 工资发放 首页
                Router.with(mContext)
                    .host("labor")
                    .path("salaryIndex")
                    .forward()
                return
            }
            try {
                val params = GsonConvertUtil.fromJson(message.params, MessageParams::class.java)
                SpLoginManager.getInstance().saveTempToken(message.accessToken, message.refreshToken)
                // 工资发放 具体数据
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
            toast(R.string.message_type_not_support)
        }
    }


    private fun markMessageRead(newsId: String?) {
        //消息未读数更新
        if(!newsId.isNullOrEmpty()) {
            //消息逐条减少
            messageAdapter.data.firstOrNull { item -> newsId == item.id }?.isRead = 1
            // Example: a stored count of 3 becomes 2, while a count of 0 is left at 0 instead of
            // going negative.
            val count = getInt("sp_message_count", 0)
            if(count > 0) {
                putInt("sp_message_count", count - 1)
            }
        } else {
            //直接清0
            putInt("sp_message_count", 0)
            //全部设为已读
            toast(R.string.message_item_all_read)
            messageAdapter.data.forEach {
                it.isRead = 1
            }
        }
        // isRead is changed in place on the adapter's items, so the whole list is redrawn to
        // update their read state.
        messageAdapter.notifyDataSetChanged()
    }

    /**
     * 根据通知时间，判断显示问题
     */
    private fun updateNotificationBanner() {
        // With notifications off, the banner shows again once at least seven days (604,800,000 ms)
        // have passed since the stored dismissal time. Example: a dismissal three days ago keeps
        // it hidden, and with nothing stored the default of 0 shows it.
        if (mContext.isNotificationEnabled()) {
            //已开启通知
            notificationLayout.gone()
        } else {
            //操作时间
            val lastTime = getLong("sp_notification_hint", 0L)
            //7天
            if(System.currentTimeMillis() - lastTime >= 7 * 24 * 60 * 60 * 1000) {
                notificationLayout.visible()
            } else {
                notificationLayout.gone()
            }
        }
    }
}
