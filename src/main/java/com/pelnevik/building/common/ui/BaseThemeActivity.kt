/*
 * Activity base class with a presenter that picks between two themes using a stored main-style
 * setting (key "sp_main_type", default 1). The setting is read once, lazily, into mainType. That
 * value then drives the theme and status-bar style in initWindowFlags, the back icon in
 * getNavigationIcon and the toolbar title colour in initEventAndData. Subclasses may override
 * getDarkTheme and getLightTheme to supply their own styles.
 */
package com.pelnevik.building.common.ui

import android.widget.TextView
import androidx.annotation.StyleRes
import com.pelnevik.building.common.R
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.getInt
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import com.dortanor.base.core.ui.activity.BaseActivity
import javax.inject.Inject

/**
 * @desc 支持多种主题的Activity基类
 */
abstract class BaseThemeActivity<P : IBasePresenter<*>> : BaseActivity<P>(),
    IBaseView {
    /**
     * Filled by field injection; as a lateinit property, reading it before injection has run
     * throws.
     */
    @Inject
    lateinit var emptyTheme: EmptyTheme

    /**
     * Cached after the first read, so a change to the stored setting only takes effect in a newly
     * created activity.
     */
    protected val mainType by lazy {
        // 首页风格类型
        readMainTypeSetting()
    }

    /**
     * Looked up on first access, so the current layout must contain R.id.toolbar_title by the time
     * initEventAndData runs.
     */
    private val toolbarTitle by lazy {
        findToolbarTitle()
    }

    private fun readMainTypeSetting() = getInt("sp_main_type", 1)

    private fun findToolbarTitle(): TextView = findViewById(R.id.toolbar_title)

    private fun getToolbarTitleView() = toolbarTitle

    /**
     * open 深色主题
     */
    @StyleRes
    open fun getDarkTheme(): Int {
        return R.style.DarkTheme
    }

    /**
     * open 浅色主题
     */
    @StyleRes
    open fun getLightTheme(): Int {
        return R.style.LightTheme
    }

    /**
     * Only a value of exactly 2 picks the white icon; for example, a stored 3 gets the light theme
     * in initWindowFlags but still the default back icon here.
     */
    override fun getNavigationIcon(): Int {
        return if (mainType == 2) R.drawable.common_ic_back_white else R.drawable.base_core_ic_back
    }

    /**
     * Value 1 gives the dark theme with dark status-bar content; every other value falls to the
     * light theme.
     */
    override fun initWindowFlags() {
        super.initWindowFlags()
        // 设置状态栏前景
        setShowDarkStatus(mainType == 1)
        // 设置主题
        setTheme(if (mainType == 1) getDarkTheme() else getLightTheme())
    }

    /**
     * The branch yields a colour resource id, which the getColor extension turns into a colour int
     * for the title.
     */
    override fun initEventAndData() {
        // 设置标题颜色 mainType=1 -> base_core_color_title_white mainType=2 -> android.R.color.white
        getToolbarTitleView().setTextColor((if (mainType == 1) R.color.base_core_color_title_white else android.R.color.white).getColor(mContext))
    }
}
