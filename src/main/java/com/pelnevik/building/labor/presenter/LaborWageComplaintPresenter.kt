/*
 * Sends a wage complaint to be confirmed or handled, and loads a complaint's detail together with
 * the current user's role info. The two write actions follow one pattern: show a loading state,
 * call the helper, map the reply with successConvert, and report success to the view. loadDetail
 * instead pairs two requests with Flowable.zip and hands the view one detail object that carries
 * the role info.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.UserRoleInfo
import com.pelnevik.building.labor.contract.LaborWageComplaintContract
import com.pelnevik.building.labor.data.api.ApiWageComplaint
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class LaborWageComplaintPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborWageComplaintContract.View>(), LaborWageComplaintContract.Presenter {
    /**
     * 确认无误
     */
    override fun confirmComplaint(wageComplaint: ApiWageComplaint) {
        mView?.showProgressLoading()
        val disposable = mRetrofitHelper.confirmWageComplaint(wageComplaint)
            .successConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // Runs for any Boolean value that successConvert emits, not only true, and the
                    // same holds for handleSuccess below.
                    mView?.confirmSuccess()
                }
            })
        addSubscribe(disposable)
    }

    /**
     * 处理投诉
     */
    override fun handleComplaint(wageComplaint: ApiWageComplaint) {
        mView?.showProgressLoading()
        val disposable = mRetrofitHelper.handleWageComplaint(wageComplaint)
            .successConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.handleSuccess()
                }
            })
        addSubscribe(disposable)
    }

    override fun loadDetail(uuid: String) {
        mView?.showProgress()

        val roleFlowable = mRetrofitHelper.requestRoleInfo().dataConvert()
        // Both flowables are only built here, and neither request is made until zip is subscribed
        // below.
        val detailFlowable = mRetrofitHelper.loadWageComplaintDetail(uuid).dataConvert()

        // 将角色信息合并到详情中
        val combineDetail = { roleInfo: UserRoleInfo, detail: LaborWageComplaintDetail ->
            detail.copy(roleInfo = roleInfo)
        }

        // zip emits only when both sources have produced a value, pairing the first role info with
        // the first detail. If either request fails, the combined stream ends with that error and
        // setDetail is not called. The combiner uses copy, which builds a new detail that differs
        // from the loaded one only in roleInfo.
        val disposable = Flowable.zip(roleFlowable, detailFlowable, BiFunction(combineDetail))
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<LaborWageComplaintDetail>(mView!!) {
                override fun onNext(t: LaborWageComplaintDetail) {
                    mView?.setDetail(t)
                }
            })
        addSubscribe(disposable)
    }

}
