/*
 * Pairs a worker detail view with a presenter whose getData, keyed by an applicant id and a type
 * code, delivers one LaborDetailInfo to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * @描述 工人信息内容
 **/
interface LaborRegisterRejectDetailContract {
  interface View : IBaseView {
    fun setData(data: LaborDetailInfo)

    /**
     * 编辑成功回调事件
     */
    fun onEditSuccessEvent()
  }

  interface Presenter : IBasePresenter<View> {
    fun getData(applicantId: String, type: Int)
  }
}
