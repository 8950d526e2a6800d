/*
 * Contract for the salary slip screen: getSalary starts a query by time, project and search key,
 * getMoreSalary loads later pages, and the view gets first and later pages separately.
 */
package com.pelnevik.building.user.contract

import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.user.data.protocol.UserSalaryInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import io.reactivex.Observable

/**
 * 类描述：工资条
 */
interface UserSalaryContract {
    interface Presenter : IBasePresenter<View> {
        fun getSalary(time: Long, projectId: String, searchKey: String)
        /**
         * Takes no arguments, so it relies on the query state the presenter kept from getSalary
         * and should follow it.
         */
        fun getMoreSalary()
        /**
         * Returns the Observable instead of pushing results to the view, leaving the caller to
         * subscribe.
         */
        fun querySalary(searchKey: String): Observable<DataResponse<CommonList<UserSalaryInfo>>>
    }
    interface View : IBaseView {
        fun setSalary(data: MutableList<UserSalaryInfo>?)
        fun setMoreSalary(data: MutableList<UserSalaryInfo>?)
    }
}
