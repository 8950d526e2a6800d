/*
 * Shows the recordings of the conference room passed in the "DATA" extra, with pull-to-refresh and
 * a manage mode for deleting several at once. The presenter fetches by room number and calls back
 * into showProgress, hideProgress, setData or showError. The manage, cancel and delete buttons
 * toggle a shared modify state that is kept in both modifyMode and adapter.isModify. That state
 * decides whether tapping a row toggles its selection or plays the video. A successful delete
 * triggers a full reload, and setData leaves manage mode before the new list is shown.
 */
package com.pelnevik.building.conference.ui.activity

import android.os.Build
import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.*
import com.pelnevik.building.common.ui.activity.CommonMvpActivity
import com.pelnevik.building.common.ui.activity.VideoPlayerActivity
import com.pelnevik.building.common.widget.ToastLayerUtil
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceVideotapeIndexContract
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.pelnevik.building.conference.presenter.ConferenceVideotapeIndexPresenter
import com.pelnevik.building.conference.ui.adapter.ConferenceVideotapeAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 会议视频录像
 */
@RouterAnno(
    host = "conference",
    path = "videotape",
    desc = "视频会议-录像界面"
)
@AndroidEntryPoint
class ConferenceVideotapeActivity : Hilt_ConferenceVideotapeActivity<ConferenceVideotapeIndexPresenter>(),
    ConferenceVideotapeIndexContract.View, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This is null when the extra is missing or holds another type; the manage button then stays
     * hidden and loadData receives a null room number.
     */
    private val roomItem: ConferenceRoomItem? by lazy {
        // API 33 and later use the typed overload; older versions fall back to the deprecated
        // untyped call followed by a safe cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", ConferenceRoomItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? ConferenceRoomItem
        }
    }
    /**
     * These views are resolved lazily on first use, which happens in initEventAndData after the
     * layout from getLayout has been set.
     */
    private val manageButton by lazy { findViewById<TextView>(R.id.tv_manage) }
    private val cancelButton by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val deleteButton by lazy { findViewById<TextView>(R.id.tv_delete) }
    private val refreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * The adapter starts with no data; rows arrive only through setData or setMoreData.
     */
    private val adapter by lazy { ConferenceVideotapeAdapter(null) }
    /**
     * This must stay equal to adapter.isModify; enterModifyMode and exitModifyMode set both, and
     * setData reads it to decide whether to leave manage mode.
     */
    private var modifyMode = false //修改模式

    override fun getLayout(): Int = R.layout.conference_activity_videotape

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        //如果为创建者的话，显示管理按钮
        manageButton.visible { roomItem?.isCreateUser == 1 }
        SwipeRefreshHelper.init(refreshLayout, this)
        //注册RecyclerView
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()
        // The first load is started by hand, because the refresh listener otherwise fires only on
        // a pull gesture.
        onRefresh()
    }

    override fun initListeners() {
        // In modify mode a tap flips the row's checked flag; otherwise it opens the player.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val item = baseAdapter.getItem(position) as ConferenceVideotapeItem
            if (adapter.isModify) {//修改模式
                item.checked = !item.checked
                // Only this row is rebound, which redraws its selection state without reloading
                // the list.
                baseAdapter.notifyItemChanged(position)
            } else {
                // Rows with a null or empty URL do nothing when tapped; otherwise the player
                // receives the URL, the display name and the thumbnail.
                if (!item.transcriptionTxtFileUrl.isNullOrEmpty()) {
                    VideoPlayerActivity.start(mContext, item.transcriptionTxtFileUrl, item.displayName, item.thumbnailUrl)
                }
            }
        }
        // Only the share icon is handled; it copies the row's URL and shows the toast from the
        // copy callback.
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            when (view.id) {
                R.id.iv_share -> {
                    val item = baseAdapter.getItem(position) as ConferenceVideotapeItem
                    copyToClipboard(item.transcriptionTxtFileUrl) {
                        ToastLayerUtil.show("链接已复制，\n快去分享视频吧")
                    }
                }
            }
        }
        manageButton.rxClick { enterModifyMode() }
        cancelButton.rxClick { exitModifyMode() }
        deleteButton.rxClick {
            // An empty selection sends no request. On success, deleteSuccess reloads the list, and
            // setData then leaves manage mode.
            val ids = adapter.selectedIds()
            if (ids.isNotEmpty()) {
                mPresenter.deleteVideotapes(ids)
            }
        }
    }

    private fun enterModifyMode() {
        modifyMode = true
        manageButton.gone()
        cancelButton.visible()
        deleteButton.visible()
        // Up navigation and its icon are hidden while selecting, so Cancel is the visible way out;
        // exitModifyMode restores the stored navigationIcon.
        mActionBarHelper?.setDisplayHomeAsUpEnabled(false)
        mToolbar?.navigationIcon = null
        adapter.isModify = modifyMode
    }

    private fun exitModifyMode() {
        modifyMode = false
        deleteButton.gone()
        cancelButton.gone()
        manageButton.visible()
        mActionBarHelper?.setDisplayHomeAsUpEnabled(true)
        mToolbar?.navigationIcon = navigationIcon
        adapter.isModify = modifyMode
    }

    /**
     * The same call serves the first load, a pull-to-refresh and the reload after a delete.
     */
    override fun onRefresh() {
        mPresenter.loadData(roomItem?.roomNumber)
    }

    override fun onLoadMoreRequested() {
        //TODO 假装没有更多数据了
        adapter.loadMoreEnd()
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    /**
     * The error code is ignored; only the message is shown inside the list area.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(list: List<ConferenceVideotapeItem>) {
        // Leaving manage mode before binding makes a reload always return to normal browsing, for
        // example after deleting two items.
        if (modifyMode) {
            exitModifyMode()
        }
        recyclerView.setListData(list, adapter, false, "暂无会议录像")
    }

    override fun setMoreData(list: List<ConferenceVideotapeItem>) {
        // Appends a page to the current rows instead of replacing them.
        recyclerView.setMoreData(list, adapter)
    }

    /**
     * The deleted ids are not used; the whole list is fetched again.
     */
    override fun deleteSuccess(ids: List<Int>) {
        onRefresh()
    }
}
