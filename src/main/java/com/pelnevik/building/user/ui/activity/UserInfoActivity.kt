/*
 * Shows and edits the user's profile. On start it asks the presenter for the user info, and
 * setUserInfo fills the views and keeps a copy in userInfo, which later click handlers compare
 * against so that unchanged values send no request. Name edits come back from a routed screen and
 * sex edits from a single-choice dialog; both go to changeUserInfo, after which changeComplete
 * reloads the info. The avatar flow runs a permission check, image picking, a square crop into a
 * fixed cache file, compression on the IO dispatcher and then upload, and the cropped file is
 * deleted once the upload reports success or failure. The FLAG extra decides which fields can be
 * edited or are shown.
 */
package com.pelnevik.building.user.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DataCleanManager
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserInfoContract
import com.pelnevik.building.user.data.api.ApiChangeUserInfo
import com.pelnevik.building.user.data.protocol.UserInfo
import com.pelnevik.building.user.presenter.UserInfoPresenter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import com.yalantis.ucrop.UCrop

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@RouterAnno(
    host = "user",
    path = "info",
    desc = "用户-个人信息界面"
)
@AndroidEntryPoint
class UserInfoActivity : Hilt_UserInfoActivity<UserInfoPresenter>(), UserInfoContract.View {
    /**
     * 为true时不能修改姓名和性别，为false时隐藏年龄和证件号
     */
    private val flag by lazy { intent.getBooleanExtra("FLAG", false) }

    /**
     * Holds the sex picker dialog so that a second click, or onDestroy, can cancel the one already
     * showing; it is null when no dialog has been built.
     */
    private var dialog: MaterialDialog? = null
    /**
     * Null until the first load reaches setUserInfo, so the name and phone routes may pass a null
     * DATA extra, and both comparisons treat any new value as a change.
     */
    private var userInfo: UserInfo? = null//用户信息

    /** 年龄相关界面 */
    private val ageLayout: ConstraintLayout by lazy { findViewById(R.id.mAgeLayout) }
    /**
     * Shown only when FLAG is true; initEventAndData hides it, the age layout and the divider
     * otherwise.
     */
    private val idNumberLayout: ConstraintLayout by lazy { findViewById(R.id.mIdNumberLayout) }
    private val divider: View by lazy { findViewById(R.id.v_divide) }

    /** 昵称 */
    private val nameView: TextView by lazy { findViewById(R.id.tv_name) }
    private val sexView: TextView by lazy { findViewById(R.id.mSex) }

    /** 标题 */
    private val avatarTitle: TextView by lazy { findViewById(R.id.mAvatarTitle) }
    private val nameTitle: TextView by lazy { findViewById(R.id.mNameTitle) }
    private val sexTitle: TextView by lazy { findViewById(R.id.mSexTitle) }

    /** 手机号码 */
    private val phoneView: TextView by lazy { findViewById(R.id.mPhone) }

    /** 头像 */
    private val avatarView: ImageView by lazy { findViewById(R.id.mAvatar) }

    /** 证件编号 */
    private val idNumberView: TextView by lazy { findViewById(R.id.mIdNumber) }

    /** 年龄 */
    private val ageView: TextView by lazy { findViewById(R.id.mAge) }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showProgress() {
        showLoading()
    }

    /**
     * Reports the outcome by toast and reloads the profile in either case, so the views and
     * userInfo are refreshed from a new getUserInfo call after every attempt.
     */
    override fun changeComplete(result: Boolean) {
        toast(
            context = this,
            text = if (result) getString(R.string.user_info_change_success) else getString(
                R.string.user_info_change_failed
            )
        )
        mPresenter.getUserInfo()
    }//完成修改用户信息

    override fun onDestroy() {
        // Cancels the sex dialog and drops the reference before the activity is torn down.
        MaterialDialogHelper.cancelShowingDialog(dialog)//取消显示对话框
        dialog = null
        super.onDestroy()
    }

    override fun getLayout(): Int = R.layout.user_activity_info

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // With FLAG false, the age and ID number rows and their divider are hidden. With FLAG
        // true, name and sex are locked: their views get setDrawable(right = -1), and the name and
        // sex click handlers return early.
        if (!flag) {
            ageLayout.visibility = View.GONE
            idNumberLayout.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            nameView.setDrawable(right = -1)
            sexView.setDrawable(right = -1)
        }
        // The profile load starts only after visibility is set, and its result arrives through
        // setUserInfo.
        mPresenter.getUserInfo()
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        /** 修改头像 */
        avatarTitle.rxViewClick {
            // Opens the picker directly when the returned list is empty. Otherwise the explanation
            // dialog lists the missing permissions, and only its confirm button goes on to
            // requestStorage, whose callback opens the picker.
            val permissions = lacksPermissions(mContext, storagePermissions())
            if (permissions.isEmpty()) {
                chooseImage(1)
            } else showPermissionDialog(permissions) {
                requestStorage {
                    chooseImage(1)
                }
            }
        }

        /** 修改昵称 */
        nameTitle.rxViewClick {
            if (flag) return@rxViewClick
            // Opens the name editor with the current name in DATA and a random request code. Only
            // a RESULT_OK reply reaches the success lambda; errors go to the empty handler and are
            // dropped.
            Router.with(mContext)
                .host("user").path("change/name")
                .putString("DATA", userInfo?.username)
                .requestCodeRandom()
                .intentResultCodeMatchCall(Activity.RESULT_OK//OK
                ).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        // The editor returns the new name under the same DATA key. For example, an
                        // old name Ann with Ann returned sends nothing, while Bo returned sends an
                        // ApiChangeUserInfo carrying only username.
                        val newUserName = it.getStringExtra("DATA")
                        if (newUserName != userInfo?.username)
                        //相等表示数据没有变化，只有改变了才需要发送请求
                            mPresenter.changeUserInfo(
                                ApiChangeUserInfo(
                                    username = newUserName
                                )
                            )
                    },
                    {
                    }
                )
        }

        /** 修改性别 */
        sexTitle.rxViewClick {
            if (flag) return@rxViewClick
            // Preselects the second item only for sex 1; sex 0, any other value, or no loaded
            // profile preselects the first item.
            val isCheck = if (userInfo?.sex == 1) 1 else 0//1表示女，0表示男
            // Cancels any earlier dialog so that repeated clicks never stack two pickers.
            MaterialDialogHelper.cancelShowingDialog(dialog)//取消显示对话框
            dialog = MaterialDialog.Builder(mContext)
                .title(R.string.user_info_change_sex)
                .items(
                    mutableListOf(
                        getString(R.string.common_sex_man),
                        getString(R.string.common_sex_woman)
                    )
                )
                .itemsCallbackSingleChoice(isCheck) { _, _, _, text ->
                    val isWoman: Boolean = text != getString(R.string.common_sex_man)
                    // Maps the chosen label back to a code by comparing its text with the man
                    // label: man gives 0 and anything else gives 1. Only a value that differs from
                    // the loaded sex triggers a request.
                    val sex = if (isWoman) 1 else 0//男是0，女则为1
                    if (sex != userInfo?.sex) mPresenter.changeUserInfo(
                        ApiChangeUserInfo(
                            sex = sex
                        )
                    )
                    // Returning true lets the chosen item stand as the selection.
                    true
                }.show()
        }

        /** 进入修改手机号界面 */
        phoneView.rxViewClick {
            // Opens the phone screen with the current number. No result is awaited here, so a new
            // number shows only after a later getUserInfo.
            Router.with(mContext)
                .host("app")
                .path("mobile/info").putString("DATA", userInfo?.phone)
                .forward()
        }
    }//初始化监听器

    /**
     * Stores the profile first so the click handlers compare against it, then fills the views. The
     * avatar gets rounded corners of 6dp converted to pixels. Sex 0 shows the man label and every
     * other value shows the woman label, which agrees with the picker for 0 and 1.
     */
    override fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        avatarView.loadRound(
            userInfo.avatar,
            radius = mContext.dp2px(6f),
            placeHolder = R.drawable.base_core_ic_sex_man
        )
        nameView.text = userInfo.username
        sexView.text = getString(
            if (userInfo.sex == 0) R.string.common_sex_man else R.string.common_sex_woman
        )
        phoneView.text = userInfo.phone//手机
        idNumberView.text = userInfo.idCardNum
        ageView.text = userInfo.age.toString()
    }//设置用户信息

    override fun uploadPhotoFailed() {
        toast(this, getString(R.string.user_info_upload_avatar_failed_tips))
        // Both upload outcomes delete the cropped file, so the next crop writes a fresh cache
        // entry.
        clearCroppedCache()
    }

    override fun uploadPhotoSuccess() {
        clearCroppedCache()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores non-OK results and null data. The two request codes handled are the crop result
        // and 1001 for the album pick.
        if (resultCode == Activity.RESULT_OK && data != null) when (requestCode) {
            UCrop.REQUEST_CROP -> UCrop.getOutput(data)?.let {
                // Resolves the crop output Uri to a file path, which is passed together with the
                // Uri into compress.
                val path: String = UriUtils.getImageAbsolutePath(it, mContext)
                // Compression runs on the IO dispatcher while the launch stays on the lifecycle
                // scope. As a result, uploadPhoto is called back on the main thread, and the
                // coroutine is cancelled if the activity is destroyed first.
                lifecycleScope.launch {
                    val file = async(
                        Dispatchers.IO
                    ) {
                        compress(
                            this@UserInfoActivity,
                            ImageItem(path, it)
                        )
                    }.await()
                    mPresenter.uploadPhoto(file)
                }
            }
            //相册选图返回
            1001 -> if (data.hasExtra("keyOfEasyPhotosResult")) {
                // From API 33 the typed getParcelableArrayListExtra is used; older versions fall
                // back to the untyped form with the same key.
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelableArrayListExtra(
                    "keyOfEasyPhotosResult",
                    Photo::class.java
                ) else data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                // Only the first photo is cropped; a null or empty list does nothing.
                if (!photos.isNullOrEmpty()) cropImage(photos[0].uri)
            }
        }
    }

    /**
     * 显示申请存储权限的说明对话框
     */
    private fun showPermissionDialog(
        lacksPermissions: List<String>,
        callback: () -> Unit
    ) {
        // Builds one leading explanation line plus one line for each missing permission it
        // recognises; permissions other than the three handled add nothing. The lines are joined
        // with newlines, sized 15 with the flag set true, and shown in a start-aligned dialog
        // whose confirm button runs the callback.
        lacksPermissions.run {
            val msg = arrayListOf<String>().apply {
                add("\u4fee\u6539\u5934\u50cf\u9700\u8981\u7528\u5230\u60a8\u8bbe\u5907\u4e0a\u7684\u7167\u7247\u548c\u5a92\u4f53")
                lacksPermissions.forEach {
                    when (it) {
                        Manifest.permission.READ_EXTERNAL_STORAGE -> add(
                            "\u8bfb\u53d6\u5916\u90e8\u5b58\u50a8(READ_EXTERNAL_STORAGE)\uff0c\u8bfb\u53d6\u60a8\u7684\u624b\u673a\u76f8\u518c\u4fe1\u606f"
                        )

                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> add(
                            "\u5199\u5165\u5916\u90e8\u5b58\u50a8(WRITE_EXTERNAL_STORAGE)\uff0c\u9009\u62e9\u56fe\u7247\u540e\u8fdb\u884c\u88c1\u526a\u5b58\u50a8\uff0c\u4ee5\u4fbf\u4e8e\u4e0a\u4f20"
                        )

                        Manifest.permission.READ_MEDIA_IMAGES -> add(
                            "\u8bfb\u53d6\u56fe\u7247(READ_MEDIA_IMAGES)\uff0c\u7528\u4e8e\u9009\u62e9\u56fe\u7247\u8fdb\u884c\u5934\u50cf\u88c1\u526a"
                        )
                    }
                }
            }
            mContext.createDialog(
                getString(R.string.common_dialog_permission_title),
                SpanUtils().append(msg.joinToString(separator = "\n")).setFontSize(15, true)
                    .create(),
                GravityEnum.START, getString(R.string.common_ensure),
                { callback() },
                getString(R.string.common_cancel)
            ).show()
        }
    }

    /**
     * 裁剪图片
     */
    private fun cropImage(sourceUri: Uri) {
        //获取缓存文件夹，新建目标裁剪文件
        val cachePath = File(cacheDir, "user_crop_avatar.jpg")
        //创建UCrop.Options，用于设置裁剪样式
        val options = UCrop.Options().apply {
            //图片格式
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            //压缩质量0~100，数值越高画质越好
            setCompressionQuality(80)
            //裁剪后是否显示底部控制栏
            setHideBottomControls(true)
            //最大缩放倍数
            setMaxScaleMultiplier(4f)
            //是否显示裁剪边框
            setShowCropFrame(true)
            //是否显示裁剪线
            setShowCropGrid(false)
            //边框宽度
            setCropFrameStrokeWidth(8)
            //边框颜色
            setCropFrameColor(R.color.base_core_color_primary.getColor(mContext))
            //状态栏颜色
            setStatusBarColor(Color.rgb(0, 0, 0))
        }
        //创建UCrop对象，设置要裁剪的图片和目标裁剪文件，并设置裁剪配置
        UCrop.of(sourceUri, Uri.fromFile(cachePath))
            //设置目标裁剪图片的长宽比，1:1，以按正方形裁剪
            .withAspectRatio(1F, 1F)
            //配置额外的裁剪参数
            .withOptions(options)
            //启动裁剪界面
            .start(mContext)
    }

    /**
     * 清除裁剪头像的缓存
     */
    private fun clearCroppedCache() {
        // Deletes the same cacheDir/user_crop_avatar.jpg path that cropImage writes, so the two
        // file names must stay in sync.
        DataCleanManager.deleteDir(File(cacheDir.toString() + File.separator + "user_crop_avatar.jpg"))
    }
}
