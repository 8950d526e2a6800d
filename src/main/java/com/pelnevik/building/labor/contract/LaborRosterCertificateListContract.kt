/*
 * Contract for a person's certificate list with paging: loadData starts from a non-null labor id
 * and fills setData, while loadMoreData appends the following page through setMoreData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情 -证书列表
 */
interface LaborRosterCertificateListContract {
    interface View : IBaseView {
        fun setData(list: List<LaborRosterCertificateItem>)

        fun setMoreData(list: List<LaborRosterCertificateItem>)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(laborId: String)

        fun loadMoreData()

    }
}
