package com.dortanor.base.core.ui.activity

import android.widget.Toast
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import javax.inject.Inject

/**
 * A screen with a Hilt-injected presenter, attached before initEventAndData and detached in
 * onDestroy. Progress shows as the loading dialog and errors as a toast unless the screen says
 * otherwise.
 */
// P is bounded by Any so that the Hilt_X classes, declared <P extends IBasePresenter> (raw), can
// extend it under javac; the presenter is used as an IBasePresenter through casts.
abstract class BaseActivity<P : Any> : BaseAppCompatActivity(), IBaseView {

    @Inject
    lateinit var mPresenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onPresenterAttach() {
        (mPresenter as IBasePresenter<IBaseView>).attachView(this)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        (mPresenter as IBasePresenter<*>).detachView()
        super.onDestroy()
    }
}
