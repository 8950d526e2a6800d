/*
 * Shows the signed salary sheet documents attached to one record and lets the user upload a PDF,
 * download or delete each entry, and confirm the record. A swipe and the first load both go
 * through onRefresh, which asks the presenter for the list; the presenter answers through setData,
 * showError, deleteResult, uploadSuccess and completeDocument. Uploads start from the system
 * document picker, and onActivityResult checks the file's type and size before handing it to the
 * presenter. Downloads use one DownloadManager built at start-up and one shared progress dialog,
 * which an inner callback updates. onDestroy releases both and deletes the temporary folders.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.download.DownloadCallback
import com.pelnevik.building.common.download.DownloadManager
import com.pelnevik.building.common.download.DownloadRequest
import com.pelnevik.building.common.download.OkHttpDownloader
import com.pelnevik.building.common.download.Priority
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.compressAllDelete
import com.afollestad.materialdialogs.GravityEnum
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.downloaderDirDelete
import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.length
import com.pelnevik.building.common.ext.longShow
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.supportKnowTypeSuffix
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.BaseThemeActivity
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryUploadContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.pelnevik.building.labor.event.SalaryRefresh
import com.pelnevik.building.labor.presenter.LaborSalaryUploadPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryUploadAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.NetworkUtils
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 工资表上传页面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "salaryUpload",
    desc = "劳务-工资管理-上传签字版工资表"
)
/**
 * Serves as both the presenter's view and the pull-to-refresh listener, so the first load and
 * every swipe reach the presenter through onRefresh.
 */
class LaborSalaryUploadActivity : Hilt_LaborSalaryUploadActivity<LaborSalaryUploadPresenter>(),
    LaborSalaryUploadContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**** 代理数据类 ****/
    private val adapter by lazy { LaborSalaryUploadAdapter(null) }

    /**** 控件属性 ****/
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById(R.id.swipe_refresh_layout)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }
    private val bottomLayout: LinearLayout by lazy {
        findViewById(R.id.fl_bottom)
    }
    private val bottomShadowView: View by lazy {
        findViewById(R.id.v_bottom_shadow)
    }
    private val uploadView: TextView by lazy {
        findViewById(R.id.tv_upload)
    }
    private val ensureView: TextView by lazy {
        findViewById(R.id.tv_ensure)
    }

    /**** 路由参数 ****/
    private val recordId by lazy { intent.getStringExtra("ID") }
    /**
     * Defaults to 0 when the extra is missing; it is only used as the index carried in the
     * SalaryRefresh event posted on completion.
     */
    private val position by lazy { intent.getIntExtra("POSITION", 0) }

    /**** 变量 ****/
    private var downloadManager: DownloadManager? = null
    /**
     * Created on the first download, then reused for later downloads, and cleared in onDestroy.
     */
    private var downloadDialog: MaterialDialog? = null

    override fun getLayout() = R.layout.labor_activity_salary_upload

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()

        initDownloadManager()
        // The first load runs after the download manager is built, through the same path a swipe
        // uses.
        onRefresh()
    }

    override fun initListeners() {
        // The adapter position is handed to the presenter on delete, so deleteResult can remove
        // the same row when the server answers.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position) as LaborSalaryDocument
            val id = view.id
            when (id) {
                R.id.tv_download -> {
                    downloadDocument(item)
                }
                R.id.tv_delete -> {
                    this@LaborSalaryUploadActivity.createDialog(
                        "提示",
                        "确认删除此记录？",
                        GravityEnum.CENTER,
                        "确认",
                        { mPresenter.deleteDocument(position, item.documentId) },
                        "取消"
                    ).show()
                }
            }
        }

        uploadView.rxClick {
            openFilePicker()
        }

        ensureView.rxClick {
            // Completion applies to the whole record, not to one document; updateConfirmEnabled
            // keeps the button disabled while the list is empty.
            mPresenter.requestDocumentComplete(recordId)
        }
    }

    override fun onRefresh() {
        mPresenter.loadDocument(recordId)
    }

    override fun setData(list: List<LaborSalaryDocument>) {
        // After a successful load, pull-to-refresh is turned off; only showError turns it back on,
        // and only when the list is empty. From then on the list reloads through uploadSuccess or
        // changes through deleteResult.
        swipeRefreshLayout.unable()
        bottomLayout.visible()
        bottomShadowView.visible()
        recyclerView.setListData(list, adapter, false, "暂无数据\n请点击下方按钮上传")
        updateConfirmEnabled()
    }

    override fun completeDocument(process: LaborSalaryProcess) {
        // Posts the new process state with the incoming position on RxBus before closing the page.
        RxBus.post(BaseEvent(8009L, SalaryRefresh(position, process)))
        finish()
    }

    override fun uploadSuccess() {
        // After an upload, the whole list is fetched again instead of the new item being inserted
        // locally.
        onRefresh()
    }

    override fun deleteResult(position: Int, success: Boolean) {
        if (!success) return
        adapter.remove(position)
        // When the last row is removed, setData with an empty list shows the empty-state hint
        // while keeping the bottom bar visible.
        if (adapter.data.size == 0) {
            setData(mutableListOf())
        }
        updateConfirmEnabled()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
        // Clears both the swipe spinner and the blocking loading dialog, since either showProgress
        // or showProgressLoading may have started one.
        dismissLoading()
    }

    override fun showProgressLoading() {
        showLoading()
    }

    override fun showError(code: Int, msg: String) {
        // With no rows loaded, swipe is turned back on so the user can retry; with rows present,
        // the swipe state stays as setData left it.
        if (adapter.data.size == 0) {
            swipeRefreshLayout.enable()
        }
        recyclerView.showListError(adapter, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without a URI does nothing.
        if (resultCode == Activity.RESULT_OK && data?.data != null) {
            when (requestCode) {
                // 选择文件
                1002 -> {
                    data.data?.let { dataUri ->
                        val mimeType = contentResolver.getType(dataUri) ?: return
                        // supportKnowTypeSuffix maps a MIME type to a file suffix; a type with no
                        // entry, or with an empty suffix, is rejected.
                        val fileSuffix = supportKnowTypeSuffix[mimeType]
                        if (fileSuffix.isNullOrEmpty()) {
                            toast(R.string.labor_salary_upload_error_type)
                            return
                        }
                        val fileLength = dataUri.length(this)
                        // MAX_SIZE is 52,428,800 bytes, so a file of exactly that size passes and
                        // one a single byte larger is rejected.
                        if (fileLength > MAX_SIZE) {
                            toast(R.string.labor_salary_upload_size_limit)
                            return
                        }
                        mPresenter.uploadDocument(mContext, dataUri, fileSuffix, recordId)
                    }
                }

                // 打开文件
                1003 -> {
                    data.data?.let { dataUri ->
                        LogUtil.d("打开文件!dataUri=$dataUri")
                        // Hands the returned document URI to OpenUrlUtil to display.
                        OpenUrlUtil.openBrowser(mContext, dataUri)
                    }
                }
            }
        }
    }

    private fun initDownloadManager() {
        //构造下载管理器
        val okHttpClient = OkHttpClient
            .Builder()
            .build()
        // Up to three downloads run at once, and files are saved to private storage first;
        // onSuccess then tries to copy them to the public Download folder.
        downloadManager = DownloadManager.Builder().context(this)
            .downloader(OkHttpDownloader.create(okHttpClient))
            .threadPoolSize(3)
            .privateDirectory(true)
            .logger { message -> LogUtil.d(message) }
            .build()
    }

    /**
     * 底部确认按钮更新
     */
    private fun updateConfirmEnabled() {
        // Enabled only when at least one document is listed.
        ensureView.isEnabled = adapter.data.size > 0
    }

    /**
     * 打开文件选择器
     */
    private fun openFilePicker(requestCode: Int = 1002) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The type is a wildcard, but EXTRA_MIME_TYPES limits the picker to PDFs; the chosen file
        // is still checked in onActivityResult.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        startActivityForResult(intent, requestCode)
    }

    /**
     * 下载工资表
     *
     * @param item [LaborSalaryDocument]
     */
    private fun downloadDocument(item: LaborSalaryDocument) {
        when {
            // The empty-path check runs before the network check, so a document with no path shows
            // its own message even when offline.
            item.documentPath.isNullOrEmpty() -> toast(R.string.labor_salary_download_empty)
            NetworkUtils.isConnected() -> {
                startDownload(item)
            }
            else -> toast(R.string.labor_salary_download_network_error)
        }
    }

    /**
     * 开始下载
     *
     * @param item [LaborSalaryDocument]
     */
    private fun startDownload(item: LaborSalaryDocument) {
        // Tapping a document that is still downloading cancels that task before a new one is
        // queued; -1 marks an item that has never been queued.
        if (item.downloadId != -1 && downloadManager?.isDownloading(item.downloadId) == true) {
            downloadManager?.cancel(item.downloadId)
        }
        val request = DownloadRequest.Builder()
            .url(item.documentPath!!)
            .saveName(item.documentName)
            .downloadCallback(Listener())
            .retryTime(4)
            .retryInterval(5, TimeUnit.SECONDS)
            .progressInterval(500, TimeUnit.MILLISECONDS)
            .priority(Priority.NORMAL)
            .relativeDirectory(File.separator + "downloader")
            .build()
        // A returned -1 means the request was not added, so the item keeps its old id and no
        // dialog opens.
        val downloadId = downloadManager!!.add(request)
        if (downloadId != -1) {
            item.downloadId = downloadId
            showDownloadDialog()
        }
    }

    /**
     * 显示下载弹窗
     */
    private fun showDownloadDialog() {
        // A dialog still showing for an earlier download is reset and dismissed before being shown
        // again for this one.
        if (downloadDialog?.isShowing == true) {
            downloadDialog?.setProgress(-1)
            downloadDialog?.dismiss()
        }
        if (downloadDialog == null) {
            downloadDialog = MaterialDialog.Builder(mContext)
                .title("下载文件")
                .content("等待下载")
                .progress(false, 100)
                .progressIndeterminateStyle(true)
                .show()
        } else {
            downloadDialog?.setContent("等待下载")
            downloadDialog?.show()
        }
    }

    /**
     * 关闭下载弹窗
     */
    private fun finishDownloadDialog(content: String) {
        downloadDialog?.setContent(content)
        downloadDialog?.setProgress(-1)
        downloadDialog?.dismiss()
    }

    /**
     * Each request gets its own Listener, so startTime and lastBytesWritten track a single
     * download.
     */
    private inner class Listener : DownloadCallback {

        private var startTime: Long = 0
        private var lastBytesWritten: Long = 0

        override fun onStart(downloadId: Int, totalBytes: Long) {
            downloadDialog?.setContent("开始下载")
            startTime = System.currentTimeMillis()
        }

        override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
            // cost adds 1 ms so the speed division never divides by zero when a progress call
            // lands in the same millisecond as the previous callback.
            val current = System.currentTimeMillis()
            // 已过去的时间
            val cost = (current - startTime + 1).toInt()
            // startTime moves forward on every callback, so cost is the time since the last
            // progress call, not since the start.
            startTime = current
            // 每秒新下载的字节
            val speedBytes = (bytesWritten - lastBytesWritten) * 1000 / cost
            // Integer division drops any remainder, so speeds under 1024 bytes per second show as
            // 0.
            val speed = speedBytes.toInt() / 1024
            lastBytesWritten = bytesWritten
            LogUtil.d("下载速度：${speed}kb/s")
            // 进度
            val progress = (bytesWritten * 100f / totalBytes).toInt()
            downloadDialog?.setContent("正在下载，下载速度：${speed}kb/s")
            downloadDialog?.setProgress(progress)
        }

        override fun onSuccess(downloadId: Int, filepath: String) {
            // 文件下载完成后的保存路径
            LogUtil.d("download success，local file path: $filepath")

            finishDownloadDialog("下载成功")
            // 将私有目录下的文件复制到公有下载目录，返回是否成功
            val result = downloadManager?.copyToPublicDownloadDir(filepath)
            if (result == true) {
                this@LaborSalaryUploadActivity.longShow(
                    "下载成功，已保存到：设备存储/Download/${filepath.fileName(true)}"
                )
            } else {
                this@LaborSalaryUploadActivity.longShow("下载成功，已保存到：$filepath")
            }
        }

        /**
         * errMsg and statusCode go only to the log; the user sees a generic failure message.
         */
        override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String?) {
            finishDownloadDialog("下载失败")
            LogUtil.e("下载失败：$errMsg")
            mContext.toast("下载失败")
        }

        override fun onRetry(downloadId: Int) {
            downloadDialog?.setContent("重试中...")
            LogUtil.d("retry downloadId: $downloadId")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the temporary compressed files and the downloader folder used by startDownload.
        compressAllDelete()
        downloaderDirDelete()
        downloadDialog?.dismiss()
        downloadDialog = null
        // Released and then set to null, so later null-safe calls on the manager become no-ops.
        downloadManager?.release()
        downloadManager = null
    }

    companion object {
        /**
         * 上传文件限制大小
         */
        const val MAX_SIZE = 50 * 1024 * 1024L  //50MB
    }
}
