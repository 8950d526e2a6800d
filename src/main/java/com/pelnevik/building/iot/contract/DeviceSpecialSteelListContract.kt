/*
 * Pairs a view and presenter for WireRopeItem lists under one device: requestDate and
 * requestMoreDate pair with setDate and setMoreDate for a first and a further load, and
 * deleteWireRope reports back through deleteSuccess.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceSpecialSteelListContract {
    interface View : IBaseView {
        fun setDate(list: List<WireRopeItem>)

        fun setMoreDate(list: List<WireRopeItem>)

        fun deleteSuccess(position: Int)

    }

    interface Presenter : IBasePresenter<View> {
        fun requestDate(deviceId: String?)
        fun requestMoreDate(deviceId: String?)

        fun deleteWireRope(deviceId: String?, position: Int)
    }
}
