/*
 * Shows the signed-in user's name, round avatar and verification state, and sends taps on its
 * items to other user pages through the router. The screen asks the presenter for fresh user info
 * each time it becomes visible. setUserInfo then stores the verified flag and avatar URL that the
 * click handlers read. Attendance needs verification: an unverified user gets a dialog whose
 * button opens the verification page for a result, and that result updates the state again. A back
 * press goes first to the image-viewer helper and only then to the default handling.
 */
package com.pelnevik.building.user.ui.fragment

import android.app.Activity
import android.content.Intent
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
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint
@FragmentAnno("user/index")
class UserIndexFragment : Hilt_UserIndexFragment<UserIndexPresenter>(), UserIndexContract.View {

    override fun getLayoutId() = R.layout.user_fragment_user

    /**
     * Stays null until setUserInfo runs, so an avatar tap before that does nothing.
     */
    private var avatarUrl: String? = null

    /**
     * Starts false, so tapping attendance before the first load shows the verification dialog.
     */
    private var verified: Boolean = false

    /**
     * The view lookups are lazy against mRootView, so none of them may be touched before the root
     * view exists.
     */
    private val attendanceBtn: TextView by lazy { mRootView.findViewById(R.id.tv_attendance) }
    private val verifiedBtn: TextView by lazy { mRootView.findViewById(R.id.tv_verified) }
    private val verifiedState: TextView by lazy { mRootView.findViewById(R.id.tv_verified_state) }
    private val rolesBtn: TextView by lazy { mRootView.findViewById(R.id.tv_roles) }
    private val settingsBtn: TextView by lazy { mRootView.findViewById(R.id.tv_settings) }
    private val usernameLabel: TextView by lazy { mRootView.findViewById(R.id.tv_username) }
    private val userAvatar: ImageView by lazy { mRootView.findViewById(R.id.iv_user_avatar) }

    /**
     * Created on first use, which is either an avatar tap or a back press.
     */
    private val watcherHelper by lazy {
        WatcherHelper.init(mActivity)
    }

    /**
     * Picks the icon, the arrow and the text from the current verified flag, so callers must set
     * verified before calling this.
     */
    private fun updateVerifiedState() {
        val drawableStart = if (verified) {
            R.drawable.user_ic_index_verified_already
        } else {
            R.drawable.user_ic_index_verified_not
        }
        // Verified users get no trailing arrow
        val drawableEnd = if (verified) {
            -1
        } else {
            R.drawable.common_ic_arrow_gray
        }

        verifiedState.text = getString(
            when {
                verified -> {
                    R.string.user_index_item_verified_already
                }

                else -> {
                    R.string.user_index_item_verified_not

                }
            }
        )
        verifiedState.setDrawableRelative(left = drawableStart, right = drawableEnd)
    }

    /**
     * Fragments switched with hide and show do not get onResume, so the data is reloaded here when
     * this one is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter.getUserInfo()
        }
    }

    /**
     * Covers a return from another activity; the isHidden check stops a reload while a sibling
     * fragment is on screen.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            mPresenter.getUserInfo()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // If the helper handles the press, it is reported as consumed and the default back
        // handling is skipped.
        return if (watcherHelper.handleBackPressed()) {
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun initEventAndData() {
    }

    override fun initListeners() {
        // Passes the current verified flag to the info page under the key FLAG.
        usernameLabel.rxClick {
            Router.with(mContext)
                .host("user")
                .path("info")
                .putBoolean("FLAG", verified)
                .forward()
        }
        attendanceBtn.rxClick {
            if (!verified) {
                showVerifiedDialog()
                return@rxClick
            }
            Router.with(mContext)
                .host("user")
                .path("project")
                .putInt("TYPE", 1012)
                .forward()
        }
        // For a verified user this tap does nothing.
        verifiedBtn.rxClick {
            if (!verified) {
                Router.with(mContext)
                    .host("user")
                    .path("verified")
                    .forward()
            }
        }
        rolesBtn.rxClick {
            Router.with(mContext)
                .host("user")
                .path("role")
                .forward()
        }
        settingsBtn.rxClick {
            Router.with(mContext)
                .host("user")
                .path("settings")
                .forward()
        }
        userAvatar.rxClick {
            avatarUrl?.let {
                WatcherHelper.easyShow(watcherHelper, userAvatar, it)
            }
        }
    }

    /**
     * Sets verified first because updateVerifiedState reads it. The URL is kept so that a later
     * avatar tap can open it in the viewer.
     */
    override fun setUserInfo(userInfo: UserInfo) {
        verified = userInfo.isVerifiedName
        updateVerifiedState()
        usernameLabel.text = userInfo.username
        avatarUrl = userInfo.avatar
        userAvatar.loadRound(
            userInfo.avatar,
            mContext.dp2px(8f),
            R.drawable.base_core_ic_sex_man
        )
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        mActivity?.showLoading()
    }

    override fun hideProgress() {
        mActivity?.dismissLoading()
    }


    // Opens the verification page and updates the state from its result
    private fun startVerification() {
        // Only a result whose code matches RESULT_OK reaches onVerifiedResult. The last observeOn
        // sets the thread, so both callbacks run on the main thread, which the view updates need.
        addSubscribe(
            Router.with(mContext)
                .host("user")
                .path("verified")
                .requestCodeRandom()
                .intentResultCodeMatchCall(Activity.RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onVerifiedResult(it) },
                    { onVerifyError(it) }
                )
        )
    }


    // Errors from the verification page are ignored
    private fun onVerifyError(it: Throwable) {
    }

    private fun onVerifiedResult(intent: Intent) {
        // A missing FLAG extra reads as false, which leaves the user unverified and shows the
        // dialog again.
        verified = intent.getBooleanExtra("FLAG", false)
        updateVerifiedState()
        if (!verified) {
            showVerifiedDialog()
        }
    }


    /**
     * Its positive button starts verification, so an unverified user is sent back to the dialog
     * until a result comes back verified.
     */
    private fun showVerifiedDialog() {
        mContext.createPositiveDialog(
            title = getString(R.string.common_dialog_title),
            content = getString(R.string.user_index_item_verified_hint),
            onPositive = { startVerification() },
            positiveText = getString(R.string.user_index_item_verified_btn)
        ).show {
            // Makes the dialog non-cancelable.
            cancelable(false)
        }
    }
}
