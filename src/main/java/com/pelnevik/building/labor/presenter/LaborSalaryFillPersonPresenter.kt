/*
 * Fetches the people for a salary fill and narrows them by a name keyword before showing them. The
 * request takes no parameters. The response organization is reduced to one roster by
 * toLaborTrainingList, then filtered on the client, then handed to setData. Each load stores the
 * keyword and sets pageIndex back to 1.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborSalaryFillPersonContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborSalaryFillPersonPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper)
    : RxPresenter<LaborSalaryFillPersonContract.View>(), LaborSalaryFillPersonContract.Presenter {

    private var keyword: String? = null

    private var pageIndex: Int = 1

    // Takes the roster of the last organization in the list, or an empty list
    private fun LaborTrainingOrganization.toLaborTrainingList(): MutableList<LaborTrainingLaborItem> =
        if (!orgList.isNullOrEmpty()) {
            // Only the last organization counts. For example, with three organizations only the
            // third one's roster is returned. A null roster there gives an empty list and does not
            // fall back to earlier organizations. toMutableList hands back a new list that the
            // filter step can work on.
            orgList[orgList.lastIndex].rosterList?.toMutableList() ?: mutableListOf()
        } else {
            mutableListOf()
        }

    /**
     * A view must be attached, because mView!! throws otherwise.
     */
    override fun loadData(keyword: String?,showProgress: Boolean) {
        mView?.showProgress()
        pageIndex = 1
        this.keyword = keyword
        // A null keyword keeps everyone. Otherwise contains is case-sensitive, so keyword "ab"
        // keeps a person named "cab" but not "AB". A person whose personName is null is dropped
        // whenever a keyword is set.
        addSubscribe(mRetrofitHelper.requestSalaryFillPerson()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { it.toLaborTrainingList() }
                // The request takes no keyword, so the people are matched by name here.
                .map { list -> list.filterTo(mutableListOf()) { keyword == null || it.personName?.contains(keyword) == true } }
                .subscribeWith(object : CommonSubscriber<MutableList<LaborTrainingLaborItem>>(mView!!) {
                    override fun onNext(t: MutableList<LaborTrainingLaborItem>) {
                        mView?.setData(t)
                    }
                }))
    }

    override fun loadMoreData() {
    }

}
