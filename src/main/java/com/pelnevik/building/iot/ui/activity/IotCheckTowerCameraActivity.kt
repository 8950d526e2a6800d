/*
 * Shows a two-column grid of monitor entries passed in through the intent and opens a player when
 * one is tapped. initEventAndData reads a MonitorIndex from the "DATA" extra and hands its list to
 * MonitorGridIndexAdapter, and the item click listener then routes by item type. Types 1, 4 and 5
 * first make sure the shared MonitorConfig is set up for the matching platform, initializing it on
 * demand, and then forward the item to the iot/monitor/play route. Any other type opens h5PlayUrl
 * in X5WebViewActivity, and MonitorConfig is released in onDestroy.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Build
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.config.MonitorConfig
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.ui.adapter.MonitorGridIndexAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

/**
 * 物联-监测-塔吊视频
 */
@RouterAnno(
    desc = "物联-监测-塔吊视频", host = "iot", path = "check/towerMonitor",
)
class IotCheckTowerCameraActivity : SimpleThemeActivity() {

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }

    private val gridAdapter by lazy {
        MonitorGridIndexAdapter(null)
    }

    override fun getLayout() = R.layout.iot_activity_monitor_index

    override fun initEventAndData() {
        super.initEventAndData()

        setAppBarLineVisibility(false)

        // Pull-to-refresh is disabled because the list comes only from the intent and no refresh
        // listener is set.
        swipeRefreshLayout.unable()
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, gridAdapter, COLUMN)

        // API 33 and up use the typed getParcelableExtra, while older releases use the deprecated
        // untyped form with a safe cast. A missing or differently typed extra therefore gives
        // null, and the grid is set with a null list.
        val data = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", MonitorIndex::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? MonitorIndex
        }
        setData(data)
    }

    override fun initListeners() {
        gridAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? MonitorItem ?: return@setOnItemClickListener
            when (item.type) {
                1 -> {
                    playYsPlatform(item)
                }

                4, 5 -> {
                    playYmPlatform(item)
                }

                else -> {
                    // The web page opens only when h5PlayUrl is non-empty; otherwise the tap does
                    // nothing.
                    if (item.h5PlayUrl.isNullOrEmpty().not()) {
                        X5WebViewActivity.start(mContext, item.h5PlayUrl, item.name.orEmpty())
                    }
                }
            }
        }
    }

    private fun playYsPlatform(item: MonitorItem) {
        // For any initType other than 1, initialization runs first, and the player opens only when
        // the callback reports code 0; any other code toasts msg instead.
        if (MonitorConfig.initType == 1) {
            // 已经初始化过了, 直接播放
            openPlayer(item)
        } else {
            MonitorConfig.initYsPlatform(application) { code, msg ->
                if (code == 0) {
                    openPlayer(item)
                } else {
                    toast(msg)
                }
            }
        }
    }

    private fun playYmPlatform(item: MonitorItem) {
        if (MonitorConfig.initType == 2) {
            // The token is cleared on the copy sent to the player, so the play screen never
            // receives it, while the item held by the adapter keeps its token.
            openPlayer(item.copy(token = null))
        } else {
            val token = item.token
            // The init call below needs the token, so a null or empty one stops the tap here with
            // a toast.
            if (token.isNullOrEmpty()) {
                toast("云眸 authToken 缺失")
                return
            }
            // A loading indicator is shown only on this path; the initType 1 path above shows
            // none.
            showLoading()
            MonitorConfig.initYmPlatform(application, token) { code, msg ->
                dismissLoading()
                if (code == 0) {
                    openPlayer(item.copy(token = null))
                } else {
                    toast(msg)
                }
            }
        }
    }

    private fun openPlayer(item: MonitorItem) {
        Router.with(mContext)
            .host("iot")
            .path("monitor/play")
            .putParcelable("DATA", item)
            .forward()
    }

    private fun setData(data: MonitorIndex?) {
        recyclerView.setListData(data?.list, gridAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared MonitorConfig is released each time this screen is destroyed.
        MonitorConfig.release()
    }

    companion object {
        /**
         * This is the column count passed to initRecyclerViewG for the grid.
         */
        const val COLUMN = 2
    }
}
