/*
 * Contract for the e-signature agreement screen: loadData fetches a LaborSalaryOrganization by
 * organization and salary id, and requestSignedPayroll asks for a temporary signature link that
 * returns through setSignedPayroll.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiSalarySignedPayroll
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollDownload
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 电子签名协议
 */
interface LaborSalaryDownloadContract {
    interface View : IBaseView {
        /**
         * next defaults to true when callers pass only the data.
         */
        fun setData(index: LaborSalaryOrganization, next: Boolean = true)

        /**
         * 显示进度加载
         */
        fun showProgressLoading() {}


        /**
         * 签名临时链接
         */
        fun setSignedPayroll(download: LaborSalaryPayrollDownload)

    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(orgId: String?, salaryId: String?)

        /**
         * 请求签名临时链接
         */
        fun requestSignedPayroll(signedPayroll: ApiSalarySignedPayroll)
    }
}
