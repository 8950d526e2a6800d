/*
 * Base activity that builds the content view from getLayout(), wires up whatever app bar views the
 * layout has, and registers itself with CoreApplication when it is created and removes itself when
 * it is destroyed. Subclasses hook into onCreate through initWindowFlags, onPresenterAttach,
 * initEventAndData and initListeners. The toolbar fields are filled by initToolbar and stay null
 * for layouts without those ids. A lazily built loading dialog and a bag of subscriptions are
 * shared state that onDestroy tears down before calling super.
 */
package com.dortanor.base.core.ui.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import com.dortanor.base.core.common.CoreApplication
import com.google.android.material.appbar.AppBarLayout
import com.pelnevik.building.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.yokeyword.fragmentation.SupportActivity

/**
 * onCreate runs: initWindowFlags (before the window and theme are used), setContentView(getLayout()),
 * the status-bar foreground, initToolbar, the presenter hook, initEventAndData, initListeners.
 */
abstract class BaseAppCompatActivity : SupportActivity() {

    /** This activity. */
    @JvmField
    val mContext: AppCompatActivity = this

    /**
     * Null when the layout has no view with the id toolbar.
     */
    var mToolbar: Toolbar? = null

    /**
     * The support action bar made from mToolbar; null when there is no toolbar.
     */
    var mActionBarHelper: ActionBar? = null

    var mAppBarLayout: AppBarLayout? = null

    var mAppBarLine: View? = null

    /** The toolbar's back icon as set by initToolbar, so screens can restore it after removing it. */
    @get:JvmName("getNavigationIconDrawable")
    var navigationIcon: Drawable? = null
        private set

    /**
     * Read only once, in onCreate, so setShowDarkStatus has effect only if it is called before
     * that step, for example from initWindowFlags.
     */
    private var showDarkStatus = true

    /**
     * Created by the first showLoading call and reused after that.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Lazy, so an activity that never adds a subscription creates the bag only when onDestroy
     * disposes of it.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Returns the same activity object as mContext.
     */
    fun getMContext(): AppCompatActivity = mContext

    @LayoutRes
    protected abstract fun getLayout(): Int

    protected open fun initWindowFlags() {
    }

    protected open fun initEventAndData() {
    }

    protected open fun initListeners() {
    }

    /** Set before the activity's views are built; true gives dark status-bar icons. */
    fun setShowDarkStatus(dark: Boolean) {
        showDarkStatus = dark
    }

    @DrawableRes
    protected open fun getNavigationIcon(): Int = R.drawable.base_core_ic_back

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before setContentView, after which window features can no
        // longer be requested.
        initWindowFlags()
        super.onCreate(savedInstanceState)
        (application as? CoreApplication)?.addActivity(this)
        setContentView(getLayout())
        // Applied after setContentView so that it acts on the installed decor view; a later change
        // to showDarkStatus is not applied again.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            showDarkStatus
        initToolbar(savedInstanceState)
        // The presenter attaches after the toolbar is set up and before initEventAndData, so
        // set-up code in subclasses already has an attached presenter.
        onPresenterAttach()
        initEventAndData()
        initListeners()
    }

    protected open fun onPresenterAttach() {
    }

    /**
     * Finds the layout's app bar views (toolbar, toolbar_title, app_bar_layout, app_bar_line);
     * the toolbar becomes the action bar with the back arrow, and the title shows in toolbar_title.
     */
    protected open fun initToolbar(savedInstanceState: Bundle?) {
        // Each lookup is optional: for layouts without these ids the fields stay null, and the
        // steps that depend on them are skipped.
        mAppBarLayout = findViewById(R.id.app_bar_layout)
        mAppBarLine = findViewById(R.id.app_bar_line)
        val titleView = findViewById<TextView>(R.id.toolbar_title)
        mToolbar = findViewById(R.id.toolbar)
        mToolbar?.let {
            setSupportActionBar(it)
            mActionBarHelper = supportActionBar?.apply {
                // The action bar's own title is hidden when the layout has a toolbar_title view
                // and shown otherwise, so the title appears only once.
                setDisplayShowTitleEnabled(titleView == null)
                setDisplayHomeAsUpEnabled(true)
            }
            // Replaces the default up arrow with getNavigationIcon(), and navigationIcon keeps the
            // drawable the toolbar ended up with.
            it.setNavigationIcon(getNavigationIcon())
            navigationIcon = it.navigationIcon
        }
        // The title at this point, which is the activity's label unless it was changed, goes into
        // toolbar_title; onTitleChanged keeps the view in step afterwards.
        titleView?.text = title
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // The view is looked up again on each change rather than cached; without a toolbar_title
        // view nothing happens.
        findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button enabled in initToolbar arrives as android.R.id.home, is treated as back
        // through onBackPressedSupport, and is consumed by returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressedSupport()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setAppBarLineVisibility(visible: Boolean) {
        mAppBarLine?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A blocking progress dialog; back cancels it, a touch outside does not. */
    fun showLoading() {
        // Built on the first call; the transparent window background leaves only the progress bar
        // visible.
        val dialog = loadingDialog ?: Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.also { loadingDialog = it }
        // Skipped when the dialog is already showing, so repeated calls do not show it twice, and
        // when the activity is finishing, so no dialog is opened on a closing screen.
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    fun dismissLoading() {
        // Does nothing when the dialog was never created or is not showing.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Disposed in onDestroy. */
    protected fun addSubscribe(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // The dialog is dismissed first so it does not outlive the activity's window, and then the
        // subscriptions are disposed so their callbacks no longer reach this activity.
        dismissLoading()
        compositeDisposable.dispose()
        (application as? CoreApplication)?.finishActivity(this)
        super.onDestroy()
    }
}
