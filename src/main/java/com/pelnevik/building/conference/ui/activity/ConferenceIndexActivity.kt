/*
 * Shows a pull-to-refresh, load-more list of conference rooms and keeps a video-conference SDK
 * session alive behind it. Each refresh asks the presenter for list data, and while the shared
 * initSdkSuccess flag is false it also asks for config. The presenter's loadConfigSuccess callback
 * initializes the SDK and then calls login. A successful login stores the login state and refresh
 * token and installs a state listener that renews the session itself. The buttons and list items
 * route to the join, add, query and detail screens, and onDestroy logs out only when the SDK was
 * initialized.
 */
package com.pelnevik.building.conference.ui.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvirex.sdk.callback.RefreshTokenCallback
import com.valvirex.sdk.model.TokenInfo
import com.valvirex.sdk.otf.LoginResponseData
import com.valvirex.sdk.otf.NemoSDK
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.config.XySdkConfig
import com.pelnevik.building.conference.contract.ConferenceIndexContract
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.presenter.ConferenceIndexPresenter
import com.pelnevik.building.conference.ui.adapter.ConferenceRoomAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
  host = "conference",
  path = "index",
  desc = "视频会议-首页界面"
)
@AndroidEntryPoint
class ConferenceIndexActivity : Hilt_ConferenceIndexActivity<ConferenceIndexPresenter>(),
  ConferenceIndexContract.View, SwipeRefreshLayout.OnRefreshListener,
  BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * Shared by every instance of this screen. onDestroy clears it after logging out, so a
         * later instance loads the config and logs in again.
         */
        var initSdkSuccess = false

        /**
         * Set from the "TYPE" intent extra, defaulting to 1 when the extra is absent, and shared
         * across instances like initSdkSuccess.
         */
        var fromType = 1
    }

    private val swipeRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recycler by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val join by lazy { findViewById<TextView>(R.id.join_conference) }
    private val add by lazy { findViewById<TextView>(R.id.add_conference) }
    private val query by lazy { findViewById<TextView>(R.id.query_conference) }
    private val adapter by lazy { ConferenceRoomAdapter(null) }

    override fun getLayout(): Int = R.layout.conference_activity_index

    override fun hideProgress() {
        swipeRefresh.hide()
    }

    override fun initEventAndData() {
        super.initEventAndData()
        fromType = this.intent.getIntExtra("TYPE", 1)
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recycler, adapter, this)
        // The first load goes through the same path as a manual pull, so config and SDK setup
        // start from here too.
        onRefresh()
    }

    override fun initListeners() {
        join.rxClick {
            //跳转会议加入界面
            Router.with(mContext)
                    .host("conference")
                    .path("join")
                    .forward()
        }
        add.rxClick {
            //跳转会议创建界面
            Router.with(mContext)
                    .host("conference")
                    .path("add")
                    .forward()
        }
        query.rxClick {
            //跳转会议查询界面
            Router.with(mContext)
                    .host("conference")
                    .path("query")
                    .forward()
        }
        // The tapped item is cast to ConferenceRoomItem and handed to the detail screen as a
        // Parcelable under the key "DATA".
        adapter.setOnItemClickListener { a, v, p ->
            val item = a.getItem(p) as ConferenceRoomItem
            //跳转会议详情界面
            Router.with(mContext)
                    .host("conference")
                    .path("detail")
                    .putParcelable("DATA", item)
                    .forward()
        }
    }

    /**
     * On init failure the flag is cleared and logout2 runs, so the next refresh requests config
     * and init again.
     */
    override fun loadConfigSuccess() {
        XySdkConfig.init(applicationContext, {
            initSdkSuccess = true
            login()
        }, { code, msg ->
            initSdkSuccess = false
            logout2()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logging out only when init succeeded avoids calling logout on an SDK that was never set
        // up.
        if (initSdkSuccess) {
            logout2()
            initSdkSuccess = false
        }
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        // Config and list data are requested together, so the room list does not wait for SDK init
        // to finish.
        if (!initSdkSuccess) {
            mPresenter.loadConfig()
        }
        mPresenter.loadData()
    }

    override fun setData(list: List<ConferenceRoomItem>) {
        recycler.setListData(list, adapter, hintMsg = "暂无会议")
    }

    override fun setMoreData(list: List<ConferenceRoomItem>) {
        recycler.setMoreData(list, adapter)
    }

    override fun showError(code: Int, msg: String) {
        recycler.showListError(adapter, msg)
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    private fun login() {
        // Login is also re-entered from token expiry and unauthorized callbacks, so any call in
        // progress is hung up first.
        if (NemoSDK.getInstance().inCalling()) {
            NemoSDK.getInstance().hangup()
        }
        XySdkConfig.login({ data ->
            handleLoginResponse(data)
        }, { msg ->
            logout2()
        })
    }

    private fun handleLoginResponse(response: LoginResponseData) {
        // The stored refresh token is null when the response has no tokenInfo, which sends a later
        // expiry down the re-login branch.
        SpLoginManager.getInstance().setXyLogin(true)
        SpLoginManager.getInstance().setXyRefreshToken(response.tokenInfo?.refreshToken)
        //ws连接状态
        NemoSDK.getInstance().setOnStateChangeListener(null)
        NemoSDK.getInstance().setOnStateChangeListener(object : NemoSDK.OnStateChangeListener {
            override fun onConnectStateChanged(connected: Boolean) {
                LogUtil.d("NemoSDK ws connect state is $connected")
            }

            // A stored refresh token is tried first, and a null or empty one falls back to a full
            // login after 1000 ms.
            override fun onTokenExpired() {
                val token = SpLoginManager.getInstance().xyRefreshToken
                if (!token.isNullOrEmpty()) {
                    // token过期情况下,通过refreshToken续期
                    refreshToken2(token)
                } else {
                    //重新获取token
                    delay(1000) {
                        login()
                    }
                }
            }

            // Unauthorized always schedules a new login after 1000 ms, and nothing limits how many
            // times this repeats.
            override fun unauthorized() {
                delay(1000) {
                    login()
                }
            }
        })
    }

    /**
     * On failure this falls back to a full login after 1000 ms, and on success it stores the new
     * refresh token so the next expiry renews with it.
     */
    private fun refreshToken2(refreshToken: String) {
        NemoSDK.getInstance().refreshToken(refreshToken, object : RefreshTokenCallback {
            override fun onRefreshTokenFail(errorCode: String, msg: String) {
                LogUtil.d("NemoSDK refresh token fail!")
                delay(1000) {
                    login()
                }
            }

            override fun onRefreshTokenSuccess(tokenInfo: TokenInfo) {
                LogUtil.d("NemoSDK refresh token success!")
                SpLoginManager.getInstance().setXyRefreshToken(tokenInfo.refreshToken)

            }
        })
    }

    /**
     * Detaching the listener stops expiry or unauthorized callbacks from starting a new login
     * after logout, and the stored login flag is set to false.
     */
    private fun logout2() {
        NemoSDK.getInstance().logout()
        NemoSDK.getInstance().setOnStateChangeListener(null)
        SpLoginManager.getInstance().setXyLogin(false)
    }
}
