/*
 * Loads the team categories and sends quit and switch requests for teams. Each call shows progress
 * first and passes its result to a separate view callback. Team lists get each category's type
 * before they reach the view.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.home.contract.HomeTeamContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class HomeTeamPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<HomeTeamContract.View>(), HomeTeamContract.Presenter {

    override fun loadData() {
        mView?.showProgress()
        addSubscribe(retrofitHelper.requestTeamList()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                // Copies each category's teamType onto every team in its list, so each item
                // carries its category's type once shown. A category whose teamList is null is
                // skipped, and map is used here only for this side effect.
                it.forEach { cate ->
                    cate.teamList?.map { item ->
                        item.teamType = cate.teamType
                    }
                }
                it
            }
            .subscribeWith(object : CommonSubscriber<List<HomeTeamCate>>(mView!!) {
                override fun onNext(it: List<HomeTeamCate>) {
                    // The view gets a mutable copy of the list.
                    mView?.setData(it.toMutableList())
                }
            }))
    }

    override fun quitTeam(teamId: String, isQuitItem: Boolean) {
        mView?.showProgress()
        addSubscribe(retrofitHelper.quitTeam(teamId)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // isQuitItem is not sent with the request; it is only handed back, so the view
                    // can tell which kind of quit finished.
                    mView?.quitSuccess(isQuitItem)
                }
            }))
    }

    override fun switchTeam(projectId: String) {
        mView?.showProgress()
        addSubscribe(retrofitHelper.switchTeam(projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<UserInfo>(mView!!) {
                override fun onNext(t: UserInfo) {
                    // The view receives the UserInfo returned by the switch request.
                    mView?.switchSuccess(t)
                }
            }))
    }
}
