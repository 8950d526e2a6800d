/*
 * Lists the meeting minutes for the meeting id passed in the "ID" intent extra. Setup wires the
 * swipe refresh layout and adapter, then calls onRefresh, so the first load and a pull to refresh
 * take the same path into the presenter's loadData. The presenter answers through setData,
 * setMoreData or showError, and it drives the spinner through showProgress and hideProgress.
 * Tapping a minute opens the minuteDetail route with that item's meetingId, and the menu's add
 * action opens the minuteAdd route.
 */
package com.pelnevik.building.conference.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceMinutesIndexContract
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.pelnevik.building.conference.presenter.ConferenceMinutesIndexPresenter
import com.pelnevik.building.conference.ui.adapter.ConferenceMinuteAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
        host = "conference",
        path = "minutes",
        desc = "视频会议-纪要界面"
)
class ConferenceMinutesActivity :
        Hilt_ConferenceMinutesActivity<ConferenceMinutesIndexPresenter>()
        , ConferenceMinutesIndexContract.View
        , OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener
{
    override fun getLayout(): Int {
        return R.layout.conference_activity_minutes
    }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }
    // Read once, on first use. getStringExtra returns null when the extra is absent, and that null
    // goes as it is to loadData.
    private val meetingId by lazy { intent.getStringExtra("ID") }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val minuteAdapter by lazy { ConferenceMinuteAdapter(null) }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, minuteAdapter,this)
        // Triggers the first load straight away, the same way a pull to refresh does.
        onRefresh()
    }

    override fun initListeners() {
        minuteAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ConferenceMinuteItem
            Router.with(mContext)
                    .host("conference")
                    .path("minuteDetail")
                    .putString("ID", item.meetingId)
                    .forward()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                Router.with(mContext)
                        .host("conference")
                        .path("minuteAdd")
                        .forward()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }




    override fun onRefresh() {
        // Always reloads with the same meetingId, so a refresh fetches the same meeting again.
        mPresenter.loadData(meetingId)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.conference_menu_add_minute, menu)
        return true
    }

    override fun setData(list: List<ConferenceMinuteItem>) {
        // Replaces the list with the loaded items. "暂无会议纪要" (no meeting minutes yet) is the text
        // for an empty list.
        recyclerView.setListData(
                list, minuteAdapter, false, "暂无会议纪要"
        )
    }

    override fun setMoreData(list: List<ConferenceMinuteItem>) {
        // Adds a later page after the items already shown, instead of replacing them.
        recyclerView.setMoreData(list, minuteAdapter)
    }

    override fun showError(code: Int, msg: String) {
        minuteAdapter.setNewData(mutableListOf(ConferenceMinuteItem(), ConferenceMinuteItem()))
    }

    override fun onLoadMoreRequested() {
        // loadMoreEnd tells BaseQuickAdapter that no more pages exist, so the footer shows its end
        // state and no further page is requested.
        minuteAdapter.loadMoreEnd()
    }


}
