/*
 * Shows the user's teams grouped by category and lets them switch to a team, quit a team, or
 * filter the list by name. The presenter delivers data to setData. setData keeps the raw
 * categories in teamCates and gives the adapter the rows that DataUtil.formatData builds. The
 * search stream always filters a fresh copy of teamCates, so clearing the keyword can bring back
 * the full list. A switchTeam call reports back through switchSuccess and a quitTeam call through
 * quitSuccess. The first load starts in initEventAndData, and pull-to-refresh reloads the same
 * way.
 */
package com.pelnevik.building.home.ui.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeTeamContract
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.pelnevik.building.home.data.protocol.HomeTeamItem
import com.pelnevik.building.home.presenter.HomeTeamPresenter
import com.pelnevik.building.home.ui.adapter.HomeTeamAdapter
import com.pelnevik.building.home.util.DataUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.getInt
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpUtil
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Description : 首页 -  团队切换界面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "home",
    path = "team",
    desc = "首页-团队切换界面"
)
class HomeTeamActivity :
    Hilt_HomeTeamActivity<HomeTeamPresenter>(), HomeTeamContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /** 下拉刷新布局  */
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        // The view is looked up lazily on first access, so it must not be read before the layout
        // from getLayout has been inflated.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }

    /** recyclerView列表View  */
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(com.pelnevik.building.home.R.id.recyclerView)
    }

    /** 团队搜索输入框  */
    private val searchInput: CleanableEditText by lazy {
        findViewById<CleanableEditText>(R.id.input)
    }

    /** adapter  */
    private val adapter: HomeTeamAdapter by lazy { HomeTeamAdapter(null) }

    /** teamCates - 所有团队分类底层数据容器  */
    private val teamCates: MutableList<HomeTeamCate> by lazy { ArrayList<HomeTeamCate>() }

    override fun getLayout(): Int = com.pelnevik.building.home.R.layout.home_activity_team

    /**
     * The refresh layout and the list are configured before the first load, so progress and data
     * callbacks find their views ready.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        mPresenter.loadData()
    }

    override fun initListeners() {
        // Rows of view type 1 carry a HomeTeamItem inside a BaseMultiItemBean. A tap switches team
        // only while the adapter is not in modify mode, and a row with a null teamId does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getItemViewType(position) == 1) {
                //点击团队item - 切换项目
                var homeTeamItem = (adapter.getItem(position) as BaseMultiItemBean<*>).data as HomeTeamItem
                //团队切换
                if (!adapter.isModify) {
                    homeTeamItem.teamId?.let { mPresenter.switchTeam(it) }
                }
            }
        }
        // Only the delete button on a team row opens the quit dialog, and only when both teamId
        // and teamName are non-empty.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (adapter.getItemViewType(position) == 1 && view.id == R.id.iv_del_btn) {
                var homeTeamItem = (adapter.getItem(position) as BaseMultiItemBean<*>).data as HomeTeamItem
                if (!homeTeamItem.teamId.isNullOrEmpty() && !homeTeamItem.teamName.isNullOrEmpty()) {
                    //中间退出弹窗
                    val title = getString(R.string.common_dialog_title)
                    // For the currently selected team, both the message and the confirm label
                    // differ, because quitting it leads to a logout in quitSuccess.
                    val message = if (homeTeamItem.isSelected) {
                        getString(R.string.home_project_switch_quit_current_content)
                    } else {
                        getString(
                            R.string.home_project_switch_quit_content,
                            homeTeamItem.teamName
                        )
                    }
                    val positive = if (homeTeamItem.isSelected) {
                        getString(R.string.home_project_switch_quit_continue)
                    } else {
                        getString(R.string.home_project_switch_quit_ensure)
                    }
                    val negative = getString(R.string.home_project_switch_quit_cancel)
                    // The not-null assertion on teamId relies on the emptiness check above. The
                    // dialog cannot be cancelled, so the user must pick one of the two buttons.
                    val quitDialog = createDialog(title, message,
                        positiveText = positive,
                        onPositive = { mPresenter.quitTeam(homeTeamItem.teamId!!, homeTeamItem.isSelected) },
                        negativeText = negative, cancelable = false);
                    quitDialog.show()
                }
            }
        }

        // Keystrokes are debounced by 50 ms on the main thread. skip(1) drops the first debounced
        // value, so the text present at subscription does not trigger a search.
        RxTextView.textChanges(searchInput)
            .debounce(50L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .skip(1)
            .filter {
                // A blank keyword hides the keyboard and restores every team from teamCates. It
                // then returns false, so no filtering runs for it.
                val hasKeyword = it.toString().trim().isNotEmpty()
                if (!hasKeyword) {
                    //关键字为空 - 收起键盘并恢复全部团队
                    searchInput.clearFocus()
                    InputMethodUtil.hiddenInputMethod(mContext)
                    adapter.setNewData(DataUtil.formatData(teamCates.toMutableList()))
                }
                hasKeyword
            }
            .map { it.toString().trim() }
            .subscribe { newText ->
                val keyword = newText.uppercase(Locale.getDefault())
                // Both sides are uppercased with the default locale, so matching ignores case. For
                // example, the keyword "ab" becomes "AB" and matches the team "Lab One". Each
                // category is rebuilt with only its matching teams, and the filtered list is
                // passed on only if it is an ArrayList; otherwise teamList is null.
                val teams = teamCates.map {
                    val teamList =
                        it.teamList?.filter { item -> !item.teamName.isNullOrEmpty() && item.teamName!!.uppercase(Locale.getDefault()).contains(keyword) }
                    HomeTeamCate(
                        teamType = it.teamType,
                        teamTypeName = it.teamTypeName,
                        teamList = teamList as? ArrayList<HomeTeamItem>
                    )
                }
                val data = DataUtil.formatData(teams.toMutableList())
                // When nothing matches, the rows are cleared and a search-specific empty view is
                // shown. The adapter is then reassigned to the RecyclerView in both branches.
                if (data.isEmpty()) {
                    adapter.data.clear()
                    adapter.setEmptyView(
                        R.layout.home_layout_no_data_project_search,
                        recyclerView.parent as ViewGroup
                    )
                } else adapter.setNewData(data)
                recyclerView.adapter = adapter
            }.let {
                // The subscription is registered through addSubscribe rather than being kept in a
                // field.
                addSubscribe(it)
            }
    }

    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true);
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false);
    }

    override fun showError(code: Int, msg: String) {
        showListError(recyclerView, adapter, msg)
    }

    /**
     * The cached categories are replaced, not appended to, so repeated refreshes never duplicate
     * teams.
     */
    override fun setData(list: MutableList<HomeTeamCate>) {
        teamCates.apply {
            clear()
            addAll(list)
        }
        val data = DataUtil.formatData(list)
        // An empty result shows the generic no-data view. This is a different layout from the
        // search-miss view.
        if (data.isEmpty()) {
            adapter.data.clear()
            adapter.setEmptyView(
                R.layout.common_layout_no_data,
                recyclerView.parent as ViewGroup
            )
            recyclerView.adapter = adapter
        } else {
            // Clearing the search text fires the text-change stream. Once that value is debounced,
            // the blank-keyword path restores the full list from the teamCates just stored.
            adapter.setNewData(data)
            //清空搜索关键字
            searchInput.setText(null)
            searchInput.clearFocus()
        }
    }

    /**
     * The tokens from the switch response are saved, and the stored "sp_login_project_state" value
     * is removed.
     */
    override fun switchSuccess(userInfo: UserInfo) {
        toast(this, R.string.home_team_switch_success)
        SpLoginManager.getInstance().saveUserToken(userInfo.accessToken, userInfo.refreshToken)
        SpUtil.getInstance().remove("sp_login_project_state")
        val userType = "sp_main_type".getInt()
        // If the stored "sp_main_type" equals the new team's type, event 1002 is posted and this
        // screen closes. Otherwise the app routes to app/main with the new type in "TYPE".
        if (userType == userInfo.teamType) {
            //身份类型相同 - 直接刷新页面
            RxBus.post(BaseEvent<Any?>(1002L, null))
            finish()
        } else {
            //身份类型不同 - 切换页面
            val mineManager = Router.with(mContext).host("app").path(
                "main"
            ).putInt("TYPE", userInfo.teamType)
            mineManager.forward()
        }
    }

    /**
     * Quitting the current team closes the other activities, clears the login info, opens the
     * login screen and finishes this activity. Quitting any other team just reloads the list.
     */
    override fun quitSuccess(currentTeam: Boolean) {
        toast(this, R.string.home_project_switch_quit_success)
        if (currentTeam) {
            BaseApplication.instance().killOtherActivity()
            SpLoginManager.getInstance().clearLoginInfo()
            val mineManager = Router.with(mContext).host("app").path(
                "login"
            )
            mineManager.forward()
            finish()
        } else mPresenter.loadData()
    }

}
