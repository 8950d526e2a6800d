/*
 * A terminal registration screen reached through the "register/login" route: its one action is the
 * button that finishes the hosting activity, which ends the registration flow. Errors are shown as
 * toasts, and progress uses the activity's loading dialog.
 */
package com.pelnevik.building.ui.fragment

import android.widget.Button
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.contract.RegisterContract
import com.pelnevik.building.presenter.RegisterPresenter
import com.dortanor.base.core.ext.rxClick
import com.xiaojinzi.component.anno.FragmentAnno
import dagger.hilt.android.AndroidEntryPoint

@FragmentAnno("register/login")
@AndroidEntryPoint
class RegisterLoginFragment : Hilt_RegisterLoginFragment<RegisterPresenter>(), RegisterContract.View {

    private val resetButton: Button by lazy { mRootView.findViewById(R.id.btn_reset) }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_register_login
    }

    override fun initEventAndData() {

    }

    override fun initListeners() {
        // Finishing the activity, rather than popping this fragment, also removes the registration
        // fragments it hosts.
        resetButton!!.rxClick {
            mActivity!!.finish()
        }
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }
}
