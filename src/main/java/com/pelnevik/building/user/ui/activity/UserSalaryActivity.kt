/*
 * Shows a paged salary list for one month, optionally narrowed to a project and, when entered from
 * the salary home, filtered by a search box. The month timestamp, project id and flag come from
 * intent extras; the flag shows the search layout and picks the title. Loading goes through the
 * presenter: getSalary for the first page and for pull-down, getMoreSalary for further pages, and
 * querySalary for search text. Results land in setSalary or setMoreSalary. The search stream is an
 * Rx chain registered with addSubscribe and rebuilt after each error.
 */
package com.pelnevik.building.user.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.net.dataConvertObservable
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserSalaryContract
import com.pelnevik.building.user.data.protocol.UserSalaryInfo
import com.pelnevik.building.user.presenter.UserSalaryPresenter
import com.pelnevik.building.user.ui.adapter.UserSalaryAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.ui.activity.BaseActivity
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 员工工资详情
 * <p>主要用于根据月份、项目id进行展示</p>
 */
@RouterAnno(host = "user", path = "salary", desc = "用户-工资查询界面")
@AndroidEntryPoint
class UserSalaryActivity : Hilt_UserSalaryActivity<UserSalaryPresenter>(), UserSalaryContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private val adapter by lazy { UserSalaryAdapter() }

    /**
     * 查询月份的时间戳
     */
    private val key by lazy { intent.getLongExtra("KEY", 0) }

    /**
     * 项目id-统计查询的唯一标识，默认查询该时间所有数据
     */
    private val data by lazy { intent.getStringExtra("DATA") ?: "" }

    /**
     * 是否是工资首页进入的查询-控制搜索布局的显示及标题，默认false
     */
    private val flag by lazy { intent.getBooleanExtra("FLAG", false) }

    /**
     * 搜索项目布局
     */
    private val layoutSearch by lazy { findViewById<ConstraintLayout>(R.id.mLayoutSearch) }

    /**
     * 下拉刷新
     */
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout) }

    /**
     * 列表视图
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }

    /**
     * 搜索输入框
     */
    private val searchEditText by lazy { findViewById<CleanableEditText>(R.id.mSearch) }

    override fun getLayout(): Int {
        return R.layout.user_activity_salary
    }

    override fun initEventAndData() {
        layoutSearch.visibility = if (flag) View.VISIBLE else View.GONE
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        // Passing this as the load-more listener lets the adapter call onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        setTitle(if (flag) R.string.user_activity_user_salary_index_title else R.string.user_activity_user_salary)
        // When the search layout is hidden, the query text is always empty, so the box's content
        // cannot affect this load.
        mPresenter.getSalary(this.key, data, if (flag) searchEditText.text.toString() else "")
    }

    override fun initListeners() {
        subscribeSearch()
    }

    /**
     * 项目搜索监听
     */
    private fun subscribeSearch() {
        // skip(1) drops the current text that RxBinding emits on subscription, so only edits
        // trigger a query; debounce waits for 400 ms without typing before passing the text on.
        val disposable = RxTextView.textChanges(searchEditText).skip(1)
            .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .map {
                // Clearing the box also drops focus and hides the keyboard; the empty string still
                // flows on and is queried.
                if (TextUtils.isEmpty(it)) {
                    searchEditText.clearFocus()
                    InputMethodUtil.hiddenInputMethod(mContext, searchEditText)
                }
                it.toString()
            }
            .distinctUntilChanged()
            .switchMap {
                val observable = (mPresenter as UserSalaryPresenter).querySalary(it)
                val value = observable.rxSchedulerHelper(this)
                value.dataConvertObservable()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setSalary(it.list?.toMutableList())
            }, {
                // An error ends the Rx chain, so after showing it the method subscribes again. The
                // new chain also skips its first text emission, so the failing text is not queried
                // again until it is edited.
                if (it is ApiException) {
                    showError(it.errorCode, if (TextUtils.isEmpty(it.message)) getString(R.string.user_unknown_error) else it.message!!)
                } else {
                    // Errors that are not ApiException use code -1 and the generic unknown-error
                    // string.
                    showError(-1, getString(R.string.user_unknown_error))
                }
                // 需要继续进行订阅
                subscribeSearch()
            })
        // 订阅
        addSubscribe(disposable)
    }

    override fun setSalary(data: MutableList<UserSalaryInfo>?) {
        recyclerView.setListData(data, adapter)
    }

    override fun onLoadMoreRequested() {
        mPresenter.getMoreSalary()
    }

    override fun onRefresh() {
        mPresenter.getSalary(this.key, data, if (flag) searchEditText.text.toString() else "")
    }

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun setMoreSalary(data: MutableList<UserSalaryInfo>?) {
        recyclerView.setMoreData(data, adapter)
    }
}
