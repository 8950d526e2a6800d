package com.dortanor.base.core.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import com.dortanor.base.core.ui.activity.BaseAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment with a Hilt-injected presenter. Its view is getLayoutId(); once the view exists the
 * fragment (its contract's View) is attached to the presenter, then initEventAndData and
 * initListeners run. The host activity must be a BaseAppCompatActivity.
 */
// P is bounded by Any so that the Hilt_X classes, declared <P extends IBasePresenter> (raw), can
// extend it under javac; the presenter is used as an IBasePresenter through casts.
abstract class BaseFragment<P : Any> : SupportFragment() {

    @Inject
    lateinit var mPresenter: P

    lateinit var mContext: Context

    lateinit var mActivity: BaseAppCompatActivity

    lateinit var mRootView: View

    private val compositeDisposable by lazy { CompositeDisposable() }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun initEventAndData() {
    }

    protected open fun initListeners() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = context as BaseAppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mPresenter as IBasePresenter<IBaseView>).attachView(this as IBaseView)
        initEventAndData()
        initListeners()
    }

    /** Disposed in onDestroy. */
    protected fun addSubscribe(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        (mPresenter as IBasePresenter<*>).detachView()
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
