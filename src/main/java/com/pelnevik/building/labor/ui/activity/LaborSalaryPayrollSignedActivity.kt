/*
 * Shows the signed payroll documents for the ID passed in the launching intent, and lets the user
 * download each one. The presenter loads the list when the screen opens and on each
 * swipe-to-refresh, and the results arrive through setData or showError. A download tap checks the
 * document path and the network, then queues a request on a shared DownloadManager. A fresh
 * Listener then drives one reusable progress dialog through the start, retry, progress, success
 * and failure callbacks. onDestroy deletes the download directory, dismisses the dialog and
 * releases the manager.
 */
package com.pelnevik.building.labor.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.download.DownloadCallback
import com.pelnevik.building.common.download.DownloadManager
import com.pelnevik.building.common.download.DownloadRequest
import com.pelnevik.building.common.download.OkHttpDownloader
import com.pelnevik.building.common.download.Priority
import com.pelnevik.building.common.ext.downloaderDirDelete
import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.longShow
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalarySignedContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.presenter.LaborSalarySignedPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryPayrollSignedAdapter
import com.dortanor.base.core.utils.NetworkUtils
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
@RouterAnno(desc = "劳务-工资管理-查看签字版工资表", host = "labor", path = "salaryPayrollSigned")
class LaborSalaryPayrollSignedActivity :
    Hilt_LaborSalaryPayrollSignedActivity<LaborSalarySignedPresenter>(),
    LaborSalarySignedContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * May be null when the extra is absent; it is passed to loadDocument unchanged.
     */
    private val activityId by lazy { intent.getStringExtra("ID") }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    /**
     * Created with no data; setData fills it after each load.
     */
    private val adapter by lazy { LaborSalaryPayrollSignedAdapter(null) }

    /**
     * Built once in initDownloadManager and nulled in onDestroy; startDownload dereferences it
     * with !!, so it relies on initEventAndData having run.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Created on the first download and reused for later ones, so only one progress dialog exists
     * at a time.
     */
    private var progressDialog: MaterialDialog? = null

    override fun getLayout() = R.layout.labor_activity_salary_payroll_signed

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // The manager must exist before the first load fills the list, because a download click
        // needs it.
        initDownloadManager()
        onRefresh()
    }

    override fun initListeners() {
        // 下载
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LaborSalaryDocument
            when (view.id) {
                R.id.tv_download -> {
                    // This empty check is what keeps the documentPath!! in startDownload from
                    // throwing.
                    if (item.documentPath.isNullOrEmpty()) {
                        toast(R.string.labor_salary_download_empty)
                    } else if (!NetworkUtils.isConnected()) {
                        // 网络判断
                        toast(R.string.labor_salary_download_network_error)
                    } else {
                        startDownload(item)
                    }
                }
            }
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun onRefresh() {
        mPresenter.loadDocument(activityId)
    }

    override fun setData(list: List<LaborSalaryDocument>) {
        recyclerView.setListData(list, adapter, false, "暂无记录")
    }

    override fun showError(code: Int, msg: String) {
        // Only the message is shown; the code is ignored.
        recyclerView.showListError(adapter, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 删除下载目录
        downloaderDirDelete()

        // Listener callbacks use safe calls on these fields, so once they are nulled here, late
        // callbacks leave the dialog and manager alone.
        progressDialog?.dismiss()
        progressDialog = null

        downloadManager?.release()
        downloadManager = null
    }

    /**
     * 初始化下载管理
     */
    private fun initDownloadManager() {
        val client = OkHttpClient.Builder().build()
        // A client with OkHttp defaults backs the downloader, and a pool of three threads runs the
        // requests.
        downloadManager = DownloadManager.Builder().context(this)
            .downloader(OkHttpDownloader.create(client))
            .threadPoolSize(3)
            .privateDirectory(true)
            .logger { msg -> LogUtil.d(msg) }
            .build()
    }

    /**
     * 添加下载任务到任务队列
     */
    private fun startDownload(item: LaborSalaryDocument) {
        // -1 marks an item with no recorded download; an active one is cancelled first, so
        // repeated taps restart the download rather than running two copies.
        if (item.downloadId != -1
            && downloadManager?.isDownloading(item.downloadId) == true
        ) {
            downloadManager?.cancel(item.downloadId)
        }

        // Failed attempts are retried up to four times, five seconds apart; progress is reported
        // every half second; the file goes under a "downloader" subdirectory of the private
        // storage.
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
        // -1 means the request was not queued, so the item keeps its old id and no dialog appears.
        val id = downloadManager!!.add(request)
        if (id != -1) {
            item.downloadId = id
            showDownloadDialog()
        }
    }

    /**
     * 显示下载进度对话框
     */
    private fun showDownloadDialog() {
        // A dialog still open from an earlier download is reset and closed before being shown
        // again for the new one.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setProgress(-1)
            progressDialog?.dismiss()
        }
        if (progressDialog == null) {
            // A determinate bar with maximum 100 matches the percentage computed in onProgress.
            progressDialog = MaterialDialog.Builder(mContext)
                .title("下载文件")
                .content("等待下载")
                .progress(false, 100)
                .progressIndeterminateStyle(true)
                .show()
        } else {
            progressDialog?.setContent("等待下载")
            progressDialog?.show()
        }
    }

    /**
     * 设置消息后隐藏下载进度对话框
     */
    private fun dismissDialogWithMessage(content: String) {
        progressDialog?.setContent(content)
        progressDialog?.setProgress(-1)
        progressDialog?.dismiss()
    }

    /**
     * 下载监听回调
     */
    private inner class Listener : DownloadCallback {
        /**
         * Each startDownload creates a new Listener, so these start at zero for every request;
         * startTime is reset at each progress update.
         */
        private var lastBytesWritten = 0L
        private var startTime = 0L

        override fun onStart(downloadId: Int, totalBytes: Long) {
            progressDialog?.setContent("开始下载")
            startTime = System.currentTimeMillis()
        }

        override fun onRetry(downloadId: Int) {
            progressDialog?.setContent("重试中...")
            LogUtil.d("retry downloadId: $downloadId")
        }

        override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
            // The added 1 keeps the divisor at least 1 when progress arrives in the same
            // millisecond as onStart or the previous update. For example, 512000 new bytes with
            // costTime 500 gives 512000*1000/500/1024 = 1000 kb/s.
            val now = System.currentTimeMillis()
            val costTime = (now - startTime + 1).toInt()
            // The speed covers only the bytes since the previous callback; integer division
            // truncates toward zero.
            val speed = ((bytesWritten - lastBytesWritten) * 1000 / costTime).toInt() / 1024
            lastBytesWritten = bytesWritten
            startTime = now
            LogUtil.d("下载速度：${speed}kb/s")

            // Percentage of the total, e.g. 256000 of 1024000 bytes gives 25.
            val progress = (bytesWritten * 100.0f / totalBytes).toInt()
            progressDialog?.setContent("正在下载，下载速度：${speed}kb/s")
            progressDialog?.setProgress(progress)
        }

        override fun onSuccess(downloadId: Int, filepath: String) {
            LogUtil.d("success，filepath: $filepath")
            dismissDialogWithMessage("下载成功")
            // On success the file is copied to the public Download folder; if the copy fails, the
            // message shows the private path instead.
            val copySuccess = downloadManager?.copyToPublicDownloadDir(filepath) == true
            if (copySuccess) {
                // 将下载文件拷贝到系统公共下载目录下
                longShow("下载成功，已保存到：设备存储/Download/${fileName(filepath, true)}")
            } else {
                longShow("下载成功，已保存到：$filepath")
            }
        }

        /**
         * statusCode is unused and errMsg is only logged; the user sees a generic failure toast.
         */
        override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String?) {
            dismissDialogWithMessage("下载失败")
            LogUtil.e("下载失败：$errMsg")
            mContext.toast("下载失败")
        }
    }
}
