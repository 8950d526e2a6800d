/*
 * Builds the shared home screen for fragments that extend this class: a pull-to-refresh list of
 * app groups whose tiles open module screens, web pages or a face-photo upload flow. The presenter
 * loads the home index whenever the fragment becomes visible or the user pulls to refresh. The
 * results come back through the View callbacks, which fill the adapter and then ask for badge
 * counts if the user holds the needed permission codes. A tile click goes to the presenter first,
 * while `addModuleRecordSuccess` routes by the tile's url code. The photo path runs from the
 * bottom sheet to the picker, then `onActivityResult`, then compression, then upload.
 */
package com.pelnevik.building.home.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.GravityEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.cameraPermissions
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.router.interceptor.LocationInterceptor
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.formatToken
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeIndexContract
import com.pelnevik.building.home.data.protocol.AppGroup
import com.pelnevik.building.home.data.protocol.AppItem
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.presenter.HomeIndexPresenter
import com.pelnevik.building.home.ui.adapter.HomeIndexAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ui.fragment.BaseFragment
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpUtil
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.utils.UriUtils
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.support.CallbackAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 描述：首页基类
 */
abstract class HomeIndexBaseFragment : BaseFragment<HomeIndexPresenter>(),
    HomeIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Looked up in `mRootView` on first access, so it must not be touched before the root view
     * exists; `initEventAndData` is the first place it is used.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findSwipeRefreshLayout() }
    private val recyclerView: RecyclerView by lazy { findRecyclerView() }
    /**
     * Created with no data; the list is filled later by `setListData` in `setHomeIndex`.
     */
    private val adapter: HomeIndexAdapter by lazy { createAdapter() }

    /**
     * Read from the fragment arguments in `onAttach` and passed as "ID" to the IoT device and
     * project board routes; it stays null when no "ID" argument was given.
     */
    private var targetId: String? = null
    private val mmkv: MMKV by lazy { createMmkv() }
    /**
     * Passed negated to `requestHomeIndex` on resume and unhide, so the presenter gets true while
     * this flag is still false.
     */
    protected var successLoaded = false
    /**
     * Built once on the first `showCameraSheet` call and reused afterwards, so both click handlers
     * are bound only at creation.
     */
    private var bottomSheet: BottomSheetDialog? = null

    /**
     * Type 0 items are native modules chosen by their url code, and a code not listed in the
     * `when` does nothing. Any other type opens the url in the web view, with type 1 urls first
     * passed through `formatToken`.
     */
    @SuppressLint("CheckResult")
    override fun addModuleRecordSuccess(appItem: AppItem) {
        if (appItem.type == 0) {
            when (appItem.url) {
                "App_RYXJ" -> {
                    // Opens the sheet for choosing between camera and album, whose chosen photo
                    // comes back through `onActivityResult` with request code 1001.
                    showCameraSheet()
                }

                "App_SSGK" -> {
                    Router.with(mContext).host("labor").path("present").forward()
                }

                "App_HMC" -> {
                    Router.with(mContext).host("labor").path("roster").forward()
                }

                "App_RYDJ" -> {
                    Router.with(mContext).host("labor")
                        .path("registerIndex").forward()
                }

                "App_KQLS" -> {
                    // Opens the attendance record screen with TYPE set to 1.
                    Router.with(mContext).host("labor")
                        .path("attendance/record")
                        .putInt("TYPE", 1)
                        .forward()
                }

                "App_YDKQ" -> {
                    //判断定位权限通过 后才可以点击
                    val lacksPermissions =
                        mContext.lacksPermissions(LocationInterceptor.getPermissions())
                    // Routes at once only when none of the location permissions is missing;
                    // navigation errors are shown as a toast, falling back to "跳转失败" when the
                    // error has no message.
                    if (lacksPermissions.isEmpty()) {
                        Router.with(mContext).host("labor")
                            .path("attendance/index")
                            .navigate(object : CallbackAdapter() {
                                override fun onError(routerErrorResult: RouterErrorResult) {
                                    toast(routerErrorResult.error.message ?: "跳转失败")
                                }
                            })
                    } else {
                        // The dialog only explains the missing permissions; its positive button
                        // runs the same navigation, and this class makes no permission request on
                        // this path.
                        showLocationPermissionDialog(lacksPermissions) {
                            //申请权限 再跳转
                            Router.with(mContext).host("labor")
                                .path("attendance/index")
                                .navigate(object : CallbackAdapter() {
                                    override fun onError(routerErrorResult: RouterErrorResult) {
                                        toast(routerErrorResult.error.message ?: "跳转失败")
                                    }
                                })
                        }
                    }
                }

                "App_KQSB" -> {
                    Router.with(mContext).host("labor").path("device").forward()
                }

                "App_JYPX" -> {
                    Router.with(mContext).host("labor").path("training").forward()
                }

                "App_JCCGL" -> {
                    Router.with(mContext).host("labor").path("accessIndex")
                        .forward()
                }

                "App_WLJC" -> {
                    Router.with(mContext).host("iot").path("check/index").forward()
                }

                "App_WLSB" -> {
                    // `targetId` may be null here if the fragment had no "ID" argument.
                    Router.with(mContext).host("iot").path("device/index")
                        .putString("ID", targetId)
                        .forward()
                }

                "App_SPJK" -> {
                    Router.with(mContext).host("iot").path("monitor/index").forward()
                }

                "App_SPHY" -> {
                    Router.with(mContext).host("conference").path("index")
                        .forward()
                }

                "App_XMKB" -> {
                    Router.with(mContext).host("home").path("project/board")
                        .putString("ID", targetId).forward()
                }
            }
        } else {
            // Example: a type 1 item has its url passed through `formatToken`, while a type 2 item
            // keeps its url unchanged; both open in `X5WebViewActivity`.
            var targetUrl = if (appItem.type == 1) {
                appItem.url.formatToken()
            } else {
                appItem.url
            }
            // A null or empty url opens nothing, and a null name becomes an empty title.
            if (!targetUrl.isNullOrEmpty()) {
                X5WebViewActivity.start(mContext, targetUrl, appItem.name ?: "")
            }
        }
    }

    /**
     * 隐藏刷新状态
     */
    override fun hideProgress() {
        // Stops only the pull-to-refresh spinner; the activity loading dialog is dismissed
        // separately by `hideLoading`.
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)
    }

    override fun initEventAndData() {
        // This is the first access of the lazy views, which binds this fragment as the refresh
        // listener and attaches the adapter to the list.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
    }

    override fun initListeners() {
        adapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
                itemType: Int
            ) {
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                                     view: View,
                                     position: Int,
                                     itemType: Int) {
                // Only rows of item type 1 are app tiles, so clicks on other row types such as
                // group headers are ignored.
                if (itemType == 1) {
                    val item = adapter.getItem(position) as AppItem
                    // A tile with no children is taken as not permitted and only shows a toast;
                    // otherwise the presenter is asked to operate the module.
                    if (item.children.isNullOrEmpty().not()) {
                        mPresenter.requestModuleOperate(item)
                    } else {
                        toast("您没有权限访问此功能!")
                    }
                }
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                /** 图片选择器返回 */
                1001 -> {
                    val result =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // From API 33 on, the typed overload of `getParcelableArrayListExtra`
                            // is used; older versions fall back to the untyped call.
                            data.getParcelableArrayListExtra("keyOfEasyPhotosResult",
                                Photo::class.java)
                        } else {
                            data.getParcelableArrayListExtra("keyOfEasyPhotosResult")
                        }
                    // Only the first returned photo is compressed and uploaded; an empty or
                    // missing list does nothing.
                    if (!result.isNullOrEmpty()) {
                        val photo = result[0]
                        compressPhoto(ImageItem(photo.path, photo.uri))
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read on every attach, so a re-attached fragment picks up its current arguments.
        targetId = arguments?.getString("ID")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched by show/hide do not get `onResume` again, so the index is also
        // reloaded each time this one becomes visible.
        if (!hidden) {
            mPresenter.requestHomeIndex(successLoaded.not())
        }
    }

    override fun onRefresh() {
        // Called by the swipe layout; it uses the presenter's default argument instead of the
        // loaded flag.
        mPresenter.requestHomeIndex()
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload while the fragment is hidden, because `onHiddenChanged` reloads it when
        // it is shown.
        if (isHidden.not()) {
            mPresenter.requestHomeIndex(successLoaded.not())
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setBadgeCount(underReviewCount: Int, rejectCount: Int) {
        // Finds the first type 1 row whose `AppGroup` has the category name "实名制"; if there is
        // none, or its data is not an `AppGroup`, the method returns without changes.
        val item =
            adapter.data.firstOrNull { it.type == 1 && (it.data as? AppGroup)?.categoryName == "实名制" }
        val items = item?.data as? AppGroup ?: return
        var needRefresh = false

        // Example: App_HMC shows 2 and underReviewCount is 3, so it becomes 3 and a redraw is
        // needed; if both tiles already match their counts, nothing is redrawn.
        items.apps?.firstOrNull { it.url == "App_HMC" }?.let {
            if (it.count != underReviewCount) {
                it.count = underReviewCount
                needRefresh = true
            }
        }

        items.apps?.firstOrNull { it.url == "App_RYDJ" }?.let {
            if (it.count != rejectCount) {
                it.count = rejectCount
                needRefresh = true
            }
        }

        if (needRefresh) {
            // The counts are changed on the items in place, so the whole adapter has to be told to
            // redraw.
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * 更新人脸信息后,校验照片人脸与名册照片人脸是否一致
     */
    override fun setRosterInfo(roster: RosterBaseInfo) {
        hideLoading()
        // A non-empty message means the check did not pass; it is shown as a toast and no
        // navigation happens.
        if (!roster.msg.isNullOrEmpty()) {
            mContext.toast(roster.msg)
            return
        }
        Router.with(mContext).host("labor")
            .path("roster/info")
            .putString("ID", roster.uuid)
            .forward()
    }

    override fun setHomeIndex(init: Boolean, index: HomeIndex) {
        // Saves the project name to shared preferences under "sp_login_project_name" before
        // showing the list.
        SpUtil.getInstance().putString("sp_login_project_name", index.projectName)
        recyclerView.setListData(index.data, adapter, false)
        // Badge counts are requested only after the list is set, so that `setBadgeCount` can find
        // the "实名制" group in the adapter.
        requestBadgeCountIfPermitted()
    }

    override fun setPdfFile(file: File) {
        hideLoading()
        // Only logs the file path after hiding the loading dialog; nothing else is done with the
        // file here.
        LogUtil.e(file.absolutePath)
    }

    override fun showError(code: Int, msg: String) {
        hideLoading()
        // Hides the loading dialog too, so an error in the photo upload or PDF flow does not leave
        // it on screen.
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)
    }

    override fun showProgressLoading() {
        // Uses the activity's blocking loading dialog, separate from the refresh spinner of
        // `showProgress`.
        mActivity.showLoading()
    }

    private fun findSwipeRefreshLayout(): SwipeRefreshLayout {
        return mRootView.findViewById(R.id.swipeRefreshLayout)
    }

    private fun findRecyclerView(): RecyclerView {
        return mRootView.findViewById(R.id.recyclerView)
    }

    private fun hideLoading() {
        mActivity.dismissLoading()
    }

    private fun createMmkv(): MMKV {
        return MMKV.defaultMMKV()
    }

    private fun createAdapter(): HomeIndexAdapter {
        return HomeIndexAdapter(null)
    }

    private fun requestBadgeCountIfPermitted() {
        // Reads the permission codes from the default MMKV instance; a missing set counts as
        // empty, so no request is made.
        val permissions = mmkv.getStringSet("kv_user_permissions", emptySet())
        // Holding either of the two codes is enough to request badge counts.
        if (permissions?.contains("20120302") == true ||
            permissions?.contains("20120201") == true
        ) {
            mPresenter.requestBadgeCount()
        }
    }

    private fun compressPhoto(item: ImageItem) {
        // Runs in the fragment's lifecycle scope, so the job is cancelled when the fragment is
        // destroyed. Compression runs on the IO dispatcher while the dialog shows, and the upload
        // starts only after it finishes.
        lifecycleScope.launch {
            showProgressLoading()
            val file = async(Dispatchers.IO) {
                mActivity.compress(item)
            }
            val result = file.await()
            hideLoading()
            mPresenter.uploadAndCheckPerson(result)
        }
    }

    /**
     * Compresses the photos one after another, because each `async` is awaited before the next
     * starts. It writes the compressed file's uri and path back into each `Photo` object, then
     * hands the same objects to PDF conversion and upload.
     */
    private suspend fun compressPhotos(photos: List<Photo>) = coroutineScope {
        showProgressLoading()
        val list = ArrayList<Photo>(photos.size)
        photos.forEach {
            val item = ImageItem(it.path, it.uri)
            val file = async(Dispatchers.IO) {
                mActivity.compress(item)
            }
            val result = file.await()
            it.uri = UriUtils.file2Uri(result)
            it.path = result.absolutePath
            list.add(it)
        }
        hideLoading()
        mPresenter.convertPdfAndUpload(list)
    }

    private fun showStoragePermissionDialog(
        lacksPermissions: List<String>,
        callback: () -> Unit
    ) {
        // Each permission dialog starts with one reason line, adds one line for each missing
        // permission it recognizes and skips all others, then joins the lines with newlines.
        val noticeStringArray = ArrayList<String>()
        noticeStringArray.add("上传人脸近照需要访问到您设备上的照片")
        lacksPermissions.forEach {
            when (it) {
                "android.permission.READ_MEDIA_IMAGES" -> {
                    noticeStringArray.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                }

                "android.permission.READ_EXTERNAL_STORAGE" -> {
                    noticeStringArray.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                }

                "android.permission.WRITE_EXTERNAL_STORAGE" -> {
                    noticeStringArray.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                }
            }
        }
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            content = SpanUtils().append(noticeStringArray.joinToString("\n")).setFontSize(15,
                true)
                .create(),
            contentGravity = GravityEnum.START,
            positiveText = getString(R.string.common_ensure),
            onPositive = { callback() },
            negativeText = getString(R.string.common_cancel),
        ).show()
    }

    private fun showCameraSheet() {
        if (null == bottomSheet) {
            // The first handler is the camera option and the second is the album option; each
            // closes the sheet before checking permissions.
            bottomSheet = IdCardSheetUtil.createSheet(mContext, {
                bottomSheet?.dismiss()
                val lacksPermissions = mContext.lacksPermissions(cameraPermissions())
                if (lacksPermissions.isEmpty()) {
                    mActivity.chooseImage(1, onlyCamera = true)
                } else {
                    showCameraPermissionDialog(lacksPermissions) {
                        // `requestPermissionX` suspends, so it runs in the lifecycle scope; the
                        // camera opens only if every requested permission is granted.
                        lifecycleScope.launch {
                            if (mActivity.requestPermissionX(lacksPermissions).allGranted) {
                                mActivity.chooseImage(1, onlyCamera = true)
                            }
                        }
                    }
                }
            }, {
                bottomSheet?.dismiss()
                val originLacksPermissions = mContext.lacksPermissions(storagePermissions())
                if (originLacksPermissions.isEmpty()) {
                    mActivity.chooseImage(1)
                } else {
                    showStoragePermissionDialog(originLacksPermissions) {
                        // The album opens from the `requestStorage` callback, so it opens only
                        // after that request's own result.
                        mActivity.requestStorage {
                            mActivity.chooseImage(1)
                        }
                    }
                }
            })
        }
        // Shows the cached sheet each time, whether it was just created or built earlier.
        bottomSheet?.show()
    }

    private fun showLocationPermissionDialog(
        lacksPermissions: List<String>,
        callback: () -> Unit
    ) {
        val noticeStringArray = ArrayList<String>()
        // The reason line for mobile attendance, followed by one line for each missing location or
        // network permission.
        noticeStringArray.add("移动考勤需要获取您的定位信息以确定您是否在考勤区域内，以便于进行考勤操作")
        lacksPermissions.forEach {
            when (it) {
                "android.permission.ACCESS_NETWORK_STATE" -> {
                    noticeStringArray.add("有关网络的信息(ACCESS_NETWORK_STATE)，以便于判断定位通过网络还是GPS")
                }

                "android.permission.ACCESS_COARSE_LOCATION" -> {
                    noticeStringArray.add("网络定位(ACCESS_COARSE_LOCATION)，通过手机网络获取您的定位")
                }

                "android.permission.ACCESS_FINE_LOCATION" -> {
                    noticeStringArray.add("GPS定位(ACCESS_FINE_LOCATION)，通过手机GPS获取您的定位")
                }
            }
        }
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            content = SpanUtils().append(noticeStringArray.joinToString("\n")).setFontSize(15,
                true)
                .create(),
            contentGravity = GravityEnum.START,
            positiveText = getString(R.string.common_ensure),
            onPositive = { callback() },
            negativeText = getString(R.string.common_cancel),
        ).show()
    }

    private fun showCameraPermissionDialog(
        lacksPermissions: List<String>,
        callback: () -> Unit
    ) {
        val noticeStringArray = ArrayList<String>()
        // The reason line for taking a face photo; the storage lines here describe saving the
        // captured photo, unlike the album dialog.
        noticeStringArray.add("拍摄人脸近照需要使用到您的相机和存储权限")
        lacksPermissions.forEach {
            when (it) {
                "android.permission.CAMERA" -> {
                    noticeStringArray.add("相机(CAMERA)，用于人脸近照拍摄")
                }

                "android.permission.READ_MEDIA_IMAGES" -> {
                    noticeStringArray.add("读取图片(READ_MEDIA_IMAGES)，用于存储拍摄的照片")
                }

                "android.permission.READ_EXTERNAL_STORAGE" -> {
                    noticeStringArray.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于访问存储信息")
                }

                "android.permission.WRITE_EXTERNAL_STORAGE" -> {
                    noticeStringArray.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，用于存储拍摄的照片")
                }
            }
        }
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            content = SpanUtils().append(noticeStringArray.joinToString("\n")).setFontSize(15,
                true)
                .create(),
            contentGravity = GravityEnum.START,
            positiveText = getString(R.string.common_ensure),
            onPositive = { callback() },
            negativeText = getString(R.string.common_cancel),
        ).show()
    }
}
