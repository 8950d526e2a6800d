/*
 * Loads a salary organization tree and requests a signed payroll download, passing each result to
 * the attached view. Both calls show a progress state first, run the AppRetrofitHelper request
 * through rxSchedulerHelper and dataConvert, and register the subscription with addSubscribe. The
 * mView!! calls mean a view must be attached before either method runs, or a NullPointerException
 * is thrown.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborSalaryDownloadContract
import com.pelnevik.building.labor.data.api.ApiSalarySignedPayroll
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollDownload
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborSalaryDownloadPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper)
    : RxPresenter<LaborSalaryDownloadContract.View>(), LaborSalaryDownloadContract.Presenter {

    override fun loadData(orgId: String?, salaryId: String?) {
        mView?.showProgress()
        // The first argument is always true here; orgId and salaryId are passed through unchanged,
        // null included.
        addSubscribe(mRetrofitHelper.requestSalaryOrganization(true, orgId, salaryId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborSalaryOrganization>(mView!!) {
                    override fun onNext(t: LaborSalaryOrganization) {
                        // Wrap the loaded organization in a root node so the view receives a tree
                        mView?.setData(LaborSalaryOrganization(children = mutableListOf(t)))
                    }
                }))
    }

    /**
     * Uses showProgressLoading rather than showProgress, and the converted download result goes
     * straight to setSignedPayroll without further mapping.
     */
    override fun requestSignedPayroll(signedPayroll: ApiSalarySignedPayroll) {
        mView?.showProgressLoading()
        addSubscribe(mRetrofitHelper.requestSalarySignedPayroll(signedPayroll)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborSalaryPayrollDownload>(mView!!) {
                    override fun onNext(t: LaborSalaryPayrollDownload) {
                        mView?.setSignedPayroll(t)
                    }
                }))
    }

}
