package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.user.contract.UserSalaryContract
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.pelnevik.building.user.data.protocol.UserSalaryInfo
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserSalaryPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserSalaryContract.View>(), UserSalaryContract.Presenter {
    /**
     * getSalary stores all three filters; querySalary replaces only searchKey, leaving time and
     * projectId from the previous getSalary call.
     */
    private var time: Long = 0
    private var projectId: String = ""
    private var searchKey: String = ""
    private var page: Int = 0

    //加载更多的工资列表
    override fun getMoreSalary() {
        // Dispatchers.Main runs the delayed view calls on the UI thread; mView is read again after
        // the one-second delay because the view may have detached.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            // Five entries are handed to the view as the next page; the progress hidden below was
            // not shown by this method.
            mView?.setMoreSalary(mutableListOf(
                UserSalaryInfo("名字1", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字2", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字3", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字4", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字5", "500000000000000000", 10000, 200, 9800, 1605692547558)
            ))

            mView?.hideProgress()
        }
    }

    //获取员工工资列表
    override fun getSalary(time: Long, projectId: String, searchKey: String) {
        this.time = time
        this.projectId = projectId
        this.searchKey = searchKey
        mView?.showProgress()
        // Each new query restarts paging at 1.
        page = 1
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            // setSalary replaces the list with six entries one second after showProgress above.
            mView?.setSalary(mutableListOf(
                UserSalaryInfo(
                    "名字名字名",
                    "500000000000000000",
                    10000,
                    200,
                    9800,
                    1605692547558
                ),
                UserSalaryInfo(
                    "名字名字名字",
                    "500000000000000000",
                    10000,
                    200,
                    9800,
                    1605692547558
                ),
                UserSalaryInfo("名字3", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字4", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字5", "500000000000000000", 10000, 200, 9800, 1605692547558),
                UserSalaryInfo("名字6", "500000000000000000", 10000, 200, 9800, 1605692547558)
            ))

            mView?.hideProgress()
        }
    }

    //根据关键字搜索
    override fun querySalary(searchKey: String): Observable<DataResponse<CommonList<UserSalaryInfo>>> {
        // Unlike getSalary, this shows no progress and leaves subscribing to the caller; every
        // returned entry is named after the keyword.
        this.searchKey = searchKey  //记录上一次搜索的关键字
        page = 1
        LogUtil.d("搜索 : $searchKey")
        // Observable.just emits this single response on subscription and then completes; the list
        // carries six entries.
        return Observable.just(
            DataResponse(
                message = "",
                code = 10000000,
                data = CommonList(
                    0,
                    0,
                    false, mutableListOf(
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        ),
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        ),
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        ),
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        ),
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        ),
                        UserSalaryInfo(
                            this.searchKey,
                            "500000000000000000",
                            10000,
                            200,
                            9800,
                            1605692547558
                        )
                    )
                )
            )
        )
    }
}
