/*
 * Shows one meeting's minute as a list of rows of several types, and lets the user copy a row's
 * content. On setup it wires the swipe refresh layout to this activity, attaches the adapter to
 * the recycler view and fills it with a fixed set of rows. A tap on a row's copy icon puts that
 * row's content on the clipboard and then shows a toast. The menu's add action builds one bottom
 * sheet on first use and reuses it later. Progress calls show or hide the swipe refresh layout,
 * and a pull to refresh only hides it again.
 */
package com.pelnevik.building.conference.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.pelnevik.building.common.ext.copyToClipboard
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.widget.ToastLayerUtil
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceMinuteDetailContract
import com.pelnevik.building.conference.data.protocol.ConferenceDetailItem
import com.pelnevik.building.conference.presenter.ConferenceMinuteDetailPresenter
import com.pelnevik.building.conference.ui.adapter.ConferenceDetailAdapter
import com.pelnevik.building.conference.util.BottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
        host = "conference",
        path = "minuteDetail",
        desc = "视频会议-纪要详情界面"
)
class ConferenceMinuteDetailActivity :
        Hilt_ConferenceMinuteDetailActivity<ConferenceMinuteDetailPresenter>()
        , ConferenceMinuteDetailContract.View
        , OnRefreshListener {
    override fun getLayout(): Int {
        return R.layout.conference_activity_minute_detail
    }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    // The view lookups are lazy, so they run on first use in initEventAndData rather than at
    // construction, when the activity has no views yet.
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    // Created with no data; the rows arrive through setNewData in initEventAndData.
    private val detailAdapter by lazy { ConferenceDetailAdapter(null) }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, detailAdapter)
        // Each BaseMultiItemBean pairs a type code with a ConferenceDetailItem, and setNewData
        // replaces whatever the adapter held. The first row passes only the named content
        // argument, while the others pass a label and a value in that order.
        detailAdapter.setNewData(
                mutableListOf(
                        BaseMultiItemBean(
                                3,
                                ConferenceDetailItem(content = "轻筑设计规范评审会议")
                        ),
                        BaseMultiItemBean(1, ConferenceDetailItem("会议号", "2420180601")),
                        BaseMultiItemBean(0, ConferenceDetailItem("开始时间", "2018/09/29  09:30")),
                        BaseMultiItemBean(0, ConferenceDetailItem("结束时间", "2018/09/30  09:30")),
                        BaseMultiItemBean(0, ConferenceDetailItem("纪要名称", "2.13设计评审会议会议纪要1")),
                        BaseMultiItemBean(0, ConferenceDetailItem("参会人", "张三、李四、赵六")),
                        BaseMultiItemBean(
                                4,
                                ConferenceDetailItem(
                                        "会议要点",
                                        "从 2015 年 4 月起，Ant Design 在蚂蚁金服中后台产品线迅速推广，对接多条业务线。"
                                )
                        ),
                        BaseMultiItemBean(
                                4,
                                ConferenceDetailItem(
                                        "会议内容",
                                        "从 2015 年 4 月起，Ant Design 在蚂蚁金服中后台产品线迅速推广，对接多条业务线。"
                                )
                        )

                )
        )

    }

    override fun initListeners() {
        // Fires only for child views the adapter registers for clicks, so the id check picks out
        // the copy icon from any other clickable child.
        detailAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_copy) {
                // Both casts hold for every row set in initEventAndData. A row built with another
                // data type would throw ClassCastException here.
                val multiItemBean = adapter.getItem(position) as BaseMultiItemBean<*>
                val item = multiItemBean.data as ConferenceDetailItem
                // The toast is passed as the callback of copyToClipboard, not run after it, so it
                // is shown only when the extension calls back.
                copyToClipboard(item.content) {
                    toastTip()
                }
            }
        }
    }

    private fun toastTip() {
        ToastLayerUtil.show("会议号已复制，\n快去粘贴吧~")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                // The sheet is built on the first tap only. Both callbacks read the minutesSheet
                // field when they run, so each dismisses the stored sheet, and later taps show
                // that same instance.
                if (minutesSheet == null) {
                    minutesSheet = BottomSheet.createMinutesSheet(mContext,
                            {
                                minutesSheet?.dismiss()
                            },
                            {
                                minutesSheet?.dismiss()
                            })
                }
                minutesSheet?.show()
                return true
            }
        }
        // Any item other than the add action goes to the base class, so its default handling still
        // applies.
        return super.onOptionsItemSelected(item)
    }


    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    // The page loads nothing here, so hiding progress at once stops the spinner that the pull
    // gesture started.
    override fun onRefresh() {
        hideProgress()
    }

    // Stays null until the first tap on the add action.
    private var minutesSheet: BottomSheetDialog? = null
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true lets the inflated menu, with the add action handled above, be shown.
        menuInflater.inflate(R.menu.conference_menu_minute_detail, menu)
        return true
    }

    override fun logoutComplete() {

    }

}
