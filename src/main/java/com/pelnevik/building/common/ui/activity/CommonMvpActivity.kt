package com.pelnevik.building.common.ui.activity

import com.pelnevik.building.common.ui.BaseThemeActivity
import com.dortanor.base.core.presenter.IBasePresenter

/**
 * MVP screen of the common module with the app's themes.
 */
abstract class CommonMvpActivity<P : IBasePresenter<*>> : BaseThemeActivity<P>()
