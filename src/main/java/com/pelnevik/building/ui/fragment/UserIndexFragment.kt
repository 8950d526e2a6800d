/*
 * Shows the signed-in user's profile page: name, avatar and real-name verification state, with
 * click targets that open other user screens through the router. Each time the fragment becomes
 * visible, the presenter fetches user info and delivers it to setUserInfo. That call updates the
 * shared verified flag and avatarUrl, which the click handlers then read. Attendance needs
 * verification; if the user is not verified, a verification dialog starts a routed request. Its
 * result loops back through onVerificationResult, which sets the same flag.
 */
package com.pelnevik.building.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserIndexContract
import com.pelnevik.building.user.data.protocol.UserInfo
import com.pelnevik.building.user.presenter.UserIndexPresenter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.yokeyword.fragmentation.ISupportFragment

@AndroidEntryPoint
@FragmentAnno("user/index")
class UserIndexFragment : Hilt_UserIndexFragment<UserIndexPresenter>(), UserIndexContract.View {
    /**
     * Each view is looked up in mRootView on first access, so none of these may be read before the
     * layout has been inflated.
     */
    private val usernameView: TextView by lazy { mRootView.findViewById(R.id.tv_username) }
    private val avatarView: ImageView by lazy { mRootView.findViewById(R.id.iv_user_avatar) }
    private val attendanceView: TextView by lazy { mRootView.findViewById(R.id.tv_attendance) }
    private val verifiedView: TextView by lazy { mRootView.findViewById(R.id.tv_verified) }
    private val verifiedStateView: TextView by lazy { mRootView.findViewById(R.id.tv_verified_state) }
    private val rolesView: TextView by lazy { mRootView.findViewById(R.id.tv_roles) }
    private val settingsView: TextView by lazy { mRootView.findViewById(R.id.tv_settings) }

    /**
     * Starts false and is overwritten by every setUserInfo and verification result; a click before
     * the first load therefore behaves as unverified.
     */
    private var verified = false
    /**
     * Stays null until user info arrives, and an avatar click does nothing while it is null.
     */
    private var avatarUrl: String? = null

    /**
     * Built on first use (an avatar click or a back press) from mActivity, so it is only valid
     * once the fragment is attached.
     */
    private val imageWatcher by lazy { createImageWatcher() }

    companion object {
        fun newInstance(): ISupportFragment = UserIndexFragment()
    }

    override fun getLayoutId() = R.layout.user_fragment_user

    override fun initEventAndData() {
    }

    override fun initListeners() {
        usernameView.rxClick(::onUsernameClick)
        attendanceView.rxClick(::onAttendanceClick)
        verifiedView.rxClick(::onVerifiedClick)
        rolesView.rxClick(::onRolesClick)
        settingsView.rxClick(::onSettingsClick)
        avatarView.rxClick(::onAvatarClick)
    }

    /**
     * An open image viewer consumes the back press first, so back closes the viewer rather than
     * leaving the page.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (imageWatcher.handleBackPressed()) {
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * The show/hide path and onResume both refresh, so the data is reloaded whether the fragment
     * is switched to or its host resumes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter.getUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment that resumes while hidden skips the fetch; onHiddenChanged loads it when
        // shown.
        if (!isHidden) {
            mPresenter.getUserInfo()
        }
    }

    private fun onVerifiedClick(v: View) {
        // Once verified, tapping the verification row does nothing.
        if (verified) {
            return
        }
        Router.with(mContext).host("user").path("verified").forward()
    }

    private fun onRolesClick(v: View) {
        Router.with(mContext).host("user").path("role").forward()
    }

    private fun onSettingsClick(v: View) {
        Router.with(mContext).host("user").path("settings").forward()
    }

    private fun onAvatarClick(v: View) {
        avatarUrl?.apply { WatcherHelper.easyShow(imageWatcher, avatarView, this) }
    }

    private fun onUsernameClick(v: View) {
        // The current verified flag travels as FLAG, so the info screen sees the state last loaded
        // here.
        Router.with(mContext).host("user").path("info")
            .putBoolean("FLAG", verified)
            .forward()
    }

    /**
     * With verified true, this opens the project screen with TYPE 1012; with false, it shows the
     * verification dialog instead.
     */
    private fun onAttendanceClick(v: View) {
        if (verified) {
            Router.with(mContext).host("user").path("project")
                .putInt("TYPE", 1012)
                .forward()
        } else {
            showVerifyDialog()
        }
    }

    private fun requestVerification() {
        // The subscription is registered through addSubscribe, and only a result whose result code
        // equals -1 reaches onVerificationResult.
        addSubscribe(
            Router.with(mContext).host("user").path("verified").requestCodeRandom()
                .intentResultCodeMatchCall(-1)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // errors (e.g. cancelled verification) are ignored
                .subscribe({ onVerificationResult(it) }, { })
        )
    }

    private fun onVerificationResult(result: Intent) {
        // A result without FLAG reads as false, which shows the dialog again, so the user is
        // prompted until verification succeeds.
        verified = result.getBooleanExtra("FLAG", false)
        updateVerifiedViews()
        if (!verified) {
            showVerifyDialog()
        }
    }

    private fun updateVerifiedViews() {
        val iconRes = if (verified) {
            R.drawable.user_ic_index_verified_already
        } else {
            R.drawable.user_ic_index_verified_not
        }
        // When verified, -1 is passed instead of a drawable id for the right side of the state
        // text.
        val iconArrow = if (verified) {
            -1
        } else {
            R.drawable.common_ic_arrow_gray
        }
        verifiedStateView.apply {
            text = getString(
                if (verified) R.string.user_index_item_verified_already
                else R.string.user_index_item_verified_not
            )
            setDrawableRelative(iconRes, right = iconArrow)
        }
    }

    private fun showVerifyDialog() {
        val title = getString(R.string.common_dialog_title)
        val content = getString(R.string.user_index_item_verified_hint)
        val button = getString(R.string.user_index_item_verified_btn)
        // Only the positive button triggers requestVerification; the dialog is shown with
        // cancelable(false).
        mContext.createPositiveDialog(title, content, positiveText = button) {
            requestVerification()
        }.also {
            it.show { cancelable(false) }
        }
    }

    override fun showProgress() {
        mActivity?.showLoading()
    }

    override fun hideProgress() {
        mActivity?.dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    private fun createImageWatcher(): ImageWatcherHelper {
        return WatcherHelper.init(mActivity)
    }

    override fun setUserInfo(userInfo: UserInfo) {
        // The flag is set before updateVerifiedViews, which reads it to pick the icon and text.
        verified = userInfo.isVerifiedName
        updateVerifiedViews()

        usernameView.text = userInfo.username
        avatarUrl = userInfo.avatar

        // Loads the avatar with corners of 8 dp converted to pixels, using the default drawable as
        // the placeholder.
        avatarView.loadRound(userInfo.avatar, dp2px(mContext, 8f), R.drawable.base_core_ic_sex_man)
    }
}
