/*
 * Defines the view and presenter pair for the rejected personnel approval list: getData, which
 * shows progress by default, pairs with setData, and getMoreData pairs with setMoreData for
 * appended pages.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * @描述 人员审批驳回内容
 **/
interface LaborRegisterRejectContract {
  interface View : IBaseView {
    fun setData(list: List<LaborExamineInfo>)
    fun setMoreData(list: List<LaborExamineInfo>)
  }

  interface Presenter : IBasePresenter<View> {
    fun getData(showProgress: Boolean = true)
    fun getMoreData()
  }
}
