/*
 * Shows an organization tree one level at a time, lets the user check leaf organizations of type
 * 3, asks the presenter for a signed payroll file covering them, and downloads that file as a PDF
 * behind a progress dialog. onRefresh asks the presenter to load data, and the presenter answers
 * through setData. Clicks descend through setData, and back navigation pops navigationStack, whose
 * first entry is the root and whose last entry is the level on screen. The download button
 * collects checked nodes from the whole tree into selectedOrganizations and calls
 * requestSignedPayroll; the presenter answers through setSignedPayroll, which calls startDownload,
 * and the Listener callbacks drive progressDialog. initDownloadManager must run before any
 * download, because startDownload dereferences downloadManager with !!.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.download.DownloadCallback
import com.pelnevik.building.common.download.DownloadManager
import com.pelnevik.building.common.download.DownloadRequest
import com.pelnevik.building.common.download.OkHttpDownloader
import com.pelnevik.building.common.download.Priority
import com.pelnevik.building.common.ext.downloaderDirDelete
import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.fileType
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.longShow
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryDownloadContract
import com.pelnevik.building.labor.data.api.ApiSalarySignedPayroll
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollDownload
import com.pelnevik.building.labor.presenter.LaborSalaryDownloadPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryDownloadAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 已编制工资表
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "salaryDownload",
    desc = "劳务-工资管理-下载已编制工资表"
)
class LaborSalaryDownloadActivity :
    Hilt_LaborSalaryDownloadActivity<LaborSalaryDownloadPresenter>(),
    LaborSalaryDownloadContract.View,
    OnRefreshListener {
    private val recordIdExtra by lazy { intent.getStringExtra("ID") }
    private val organizationIdExtra by lazy { intent.getStringExtra("ORGANIZATION") }
    /**
     * The account period is only shown in the time view's formatted text.
     */
    private val accountPeriod by lazy { intent.getStringExtra("KEY") }
    private val timeView by lazy { findViewById<TextView>(R.id.tv_time) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * The adapter starts with no data; setData fills it on every level change.
     */
    private val orgAdapter by lazy { LaborSalaryDownloadAdapter(null) }
    private val downloadButton by lazy { findViewById<TextView>(R.id.tv_download) }

    /** 导航组织 */
    private val navigationStack = ArrayList<LaborSalaryOrganization>()

    /** 勾选的组织 */
    private val selectedOrganizations = ArrayList<LaborSalaryOrganization>()

    /** 下载器 */
    private var downloadManager: DownloadManager? = null

    /** 下载任务ID */
    private var downloadId = -1

    /** 下载进度 */
    private var progressDialog: MaterialDialog? = null

    /** 当前展示的组织 */
    private var currentOrganization: LaborSalaryOrganization? = null

    override fun getLayout() = R.layout.labor_activity_salary_download


    /** 是否勾选了当前层级以外的组织 */
    private fun hasInvalidSelection(): Boolean {
        if (navigationStack.isNotEmpty()) {
            selectedOrganizations.clear()
            collectCheckedOrganizations(navigationStack[0])
            val checkIds = selectedOrganizations.mapNotNull { it.orgId }.toMutableList()
            // If the current level has no children, this is empty, so every checked id counts as
            // outside this level.
            val orgIds = navigationStack.last().children?.filter { it.orgType == 3 }?.mapNotNull { it.orgId } ?: emptyList()
            checkIds.removeAll(orgIds)
            if (checkIds.isNotEmpty()) {
                val checked = selectedOrganizations.filter { checkIds.contains(it.orgId) }.mapNotNull { it.orgName }
                LogUtil.d("已选：${checked.joinToString()}")
                toast(R.string.labor_salary_download_check_error)
                return true
            }
        }
        return false
    }

    /** 递归收集勾选的组织 */
    private fun collectCheckedOrganizations(organization: LaborSalaryOrganization) {
        if (!organization.children.isNullOrEmpty()) {
            val checked = organization.children!!.filter { it.isChecked }
            if (checked.isNotEmpty()) {
                selectedOrganizations.addAll(checked)
            }
        }
        if (!organization.children.isNullOrEmpty()) {
            for (child in organization.children!!) {
                collectCheckedOrganizations(child)
            }
        }
    }

    /**
     * Returns the same list instance, so its content is whatever the most recent collection pass
     * left in it.
     */
    val result: List<LaborSalaryOrganization>
        get() = selectedOrganizations

    /**
     * The download manager is built before the first refresh, so a payroll response can never
     * reach startDownload before downloadManager exists.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, orgAdapter)
        recyclerView.noAnimation()
        timeView.text = getString(R.string.labor_salary_download_account_period_format, accountPeriod)
        initDownloadManager()
        onRefresh()
    }

    override fun onBackPressedSupport() {
        // Needs at least two stacked levels. For the stack [root, A, B], A is shown with next =
        // false, so it is not pushed again, and then B is popped, leaving [root, A]. With only
        // [root], the activity handles back normally.
        if (navigationStack.size - 1 >= MIN_SIZE) {
            setData(navigationStack[navigationStack.size - 1 - PRE_ELEMENT], false)
            navigationStack.removeAt(navigationStack.size - 1)
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun initListeners() {
        // Rows with children open the next level; childless rows toggle only when their type is 3,
        // and other childless rows ignore the click.
        orgAdapter.setOnItemClickListener { adapter, _, position ->
            val org = adapter.getItem(position) as LaborSalaryOrganization
            val child = org.children
            if (!child.isNullOrEmpty()) {
                setData(org)
            } else if (org.orgType == 3) {
                toggleOrganization(org, position)
            }
        }
        orgAdapter.setOnItemChildClickListener { adapter, view, i ->
            val org = adapter.getItem(i) as LaborSalaryOrganization
            if (view.id == R.id.iv_cb) {
                toggleOrganization(org, i)
            }
        }
        // Sends the record id, the id of the organization currently shown, and the ids of every
        // checked node in the whole tree, not just on this level.
        downloadButton.rxClick {
            selectedOrganizations.clear()
            collectCheckedOrganizations(navigationStack[0])
            LogUtil.d("已选择节点" + selectedOrganizations.mapNotNull { it.orgName }.joinToString() + "下的人")
            mPresenter.requestSignedPayroll(
                ApiSalarySignedPayroll(recordIdExtra, currentOrganization?.orgId, selectedOrganizations.mapNotNull { it.orgId })
            )
        }
    }

    /**
     * The validity check runs before the flip, so a stray selection on another level blocks both
     * checking and unchecking here.
     */
    private fun toggleOrganization(item: LaborSalaryOrganization, position: Int) {
        if (hasInvalidSelection()) {
            return
        }
        item.isChecked = !item.isChecked
        orgAdapter.notifyItemChanged(position)
        // The button state depends only on checked items at the current level.
        val not = navigationStack.last().children?.filter { it.isChecked }
        if (null != not && not.isNotEmpty()) {
            // Example: checked items with provideNumber 3 and 0 sum to 3, so the button is enabled
            // and its label shows 3; a sum of 0 disables it.
            val number = not.sumBy { it.provideNumber }
            downloadButton.isEnabled = number > 0
            downloadButton.text = getString(R.string.labor_salary_download_format, number)
        } else {
            downloadButton.isEnabled = false
            downloadButton.text = getString(R.string.labor_salary_action_download)
        }
    }


    override fun onRefresh() {
        mPresenter.loadData(organizationIdExtra, recordIdExtra)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        // Pull-to-refresh is turned back on only when nothing is listed, so an empty screen can
        // still be retried.
        if (orgAdapter.data.size == 0) {
            swipeRefreshLayout.enable()
        }
        recyclerView.showListError(orgAdapter, msg)
    }

    override fun setData(index: LaborSalaryOrganization, next: Boolean) {
        // Once a level is shown, pull-to-refresh is turned off, because reloading would replace
        // the tree being navigated.
        swipeRefreshLayout.unable()
        currentOrganization = index
        // The children are copied into a new list, so the adapter never holds the tree's own list;
        // the elements are shared, so isChecked changes still reach the tree.
        recyclerView.setListData(index.children?.let { ArrayList(it) }, orgAdapter)
        if (next) {
            navigationStack.add(navigationStack.size, index)
        }
    }

    override fun setSignedPayroll(download: LaborSalaryPayrollDownload) {
        if (download.fileUrl.isNullOrEmpty()) {
            toast(R.string.labor_salary_download_empty)
        } else {
            // When the server gives no name, one is taken from the URL.
            val name = if (download.fileName.isNullOrEmpty()) download.fileUrl.fileName(true)
            else download.fileName
            // A name whose lowercased file type is pdf is kept; any other name gets ".pdf"
            // appended.
            when (name.fileType(false).lowercase(Locale.ROOT)) {
                "pdf" -> {
                    startDownload(download.fileUrl, name)
                }
                else -> {
                    startDownload(download.fileUrl, "$name.pdf")
                }
            }
        }
    }

    private fun initDownloadManager() {
        val client = OkHttpClient.Builder().build()
        // Uses three worker threads and an app-private directory, and routes the manager's log
        // messages to LogUtil.
        downloadManager = DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(client)).threadPoolSize(3).privateDirectory(true).logger { message ->
            LogUtil.d(message)
        }.build()
    }

    override fun showProgressLoading() {
        showLoading()
    }

    private fun startDownload(url: String, fileName: String?) {
        // Only one task is tracked, so a running earlier download is cancelled before a new one
        // starts.
        if (downloadId != -1 && downloadManager?.isDownloading(downloadId) == true) {
            downloadManager?.cancel(downloadId)
        }
        // The request allows 4 retries, 5 seconds apart, and reports progress every 500 ms; each
        // request gets a fresh Listener, so speed state starts at zero.
        val request = DownloadRequest.Builder().url(url).saveName(fileName).downloadCallback(Listener()).retryTime(4).retryInterval(5, TimeUnit.SECONDS).progressInterval(500, TimeUnit.MILLISECONDS).priority(Priority.NORMAL).relativeDirectory(File.separator + "downloader").build()
        val id = downloadManager!!.add(request)
        // If add returns -1, downloadId keeps its old value and no dialog appears.
        if (id != -1) {
            downloadId = id
            showDownloadDialog()
        }
    }

    /**
     * A single dialog is reused. If it is already open, it is reset and dismissed before being
     * shown again with the waiting text.
     */
    private fun showDownloadDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setProgress(-1)
            progressDialog?.dismiss()
        }
        if (null == progressDialog) {
            progressDialog = MaterialDialog.Builder(mContext).title("下载文件").content("等待下载").progress(false, 100).progressIndeterminateStyle(true).show()
        } else {
            progressDialog?.setContent("等待下载")
            progressDialog?.show()
        }
    }

    /**
     * The content is set just before dismissal, so this text is on the dialog the next time it
     * appears until showDownloadDialog replaces it.
     */
    private fun finishDownloadDialog(content: String) {
        progressDialog?.setContent(content)
        progressDialog?.setProgress(-1)
        progressDialog?.dismiss()
    }

    private inner class Listener : DownloadCallback {
        /**
         * startTime and lastBytes hold the previous tick, so each speed value covers only the
         * bytes written since then.
         */
        private var startTime: Long = 0
        private var lastBytes: Long = 0
        override fun onStart(downloadId: Int, totalBytes: Long) {
            progressDialog?.setContent("开始下载")
            startTime = System.currentTimeMillis()
        }

        override fun onRetry(downloadId: Int) {
            progressDialog?.setContent("重试中...")
            LogUtil.d("retry downloadId: $downloadId")
        }

        override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
            // The +1 keeps the divisor non-zero on a tick that arrives in the same millisecond as
            // onStart or the previous tick.
            val now = System.currentTimeMillis()
            val intervalTime = (now - startTime + 1).toInt()
            // Bytes per millisecond times 1000 gives bytes per second, and dividing by 1024 gives
            // KB/s. Example: 512000 new bytes over 500 ms becomes 512000*1000/501 = 1021956, and
            // 1021956/1024 = 998.
            val networkSpeed = ((bytesWritten - lastBytes) * 1000 / intervalTime).toInt() / 1024
            lastBytes = bytesWritten
            startTime = now
            LogUtil.d("下载速度：${networkSpeed}kb/s")
            // Integer percent of the total; for example, 256 of 1024 bytes gives 25.
            val progress = (bytesWritten * 100.0f / totalBytes).toInt()
            progressDialog?.setContent("正在下载，下载速度：${networkSpeed}kb/s")
            progressDialog?.setProgress(progress)
        }

        override fun onSuccess(downloadId: Int, filepath: String) {
            LogUtil.d("success，filepath: $filepath")
            finishDownloadDialog("下载成功")
            // The toast reports the public Download folder if the copy succeeded, and the private
            // path otherwise.
            if (downloadManager?.copyToPublicDownloadDir(filepath) == true) {
                this@LaborSalaryDownloadActivity.longShow("下载成功，已保存到：设备存储/Download/${filepath.fileName(true)}")
            } else {
                this@LaborSalaryDownloadActivity.longShow("下载成功，已保存到：${filepath}")
            }
        }

        override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String?) {
            finishDownloadDialog("下载失败")
            LogUtil.e("下载失败：$errMsg")
            mContext.toast("下载失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the downloader directory, closes the dialog, and releases the manager so late
        // callbacks find null references.
        downloaderDirDelete()
        progressDialog?.dismiss()
        progressDialog = null
        downloadManager?.release()
        downloadManager = null
    }

    companion object {
        /**
         * Together with PRE_ELEMENT, sets how deep the stack must be before back navigates inside
         * the tree.
         */
        const val MIN_SIZE = 1
        const val PRE_ELEMENT = 1
    }
}
