/*
 * Shows a PDF whose location comes from the URL extra, with the TITLE extra as the screen title.
 * An empty or missing URL shows an error hint. An http URL first looks for a cached copy under the
 * download directory and loads it if found. Otherwise it downloads the file through downloadPdf,
 * showing a progress dialog, and loads the result. Any other value is treated as a local path.
 * loadPdf checks the file type and renders with PDFView, and every failure path shows the error
 * container with a hint.
 */
package com.pelnevik.building.common.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.R
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.ext.createProgressDialog
import com.pelnevik.building.common.ext.downloadPdf
import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.LogUtil
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import java.net.URLConnection

/**
 * PDF文件展示
 */
class PdfReaderActivity : SimpleThemeActivity() {
    /**
     * Read lazily from the intent, so it is only touched once initEventAndData runs; it is null
     * when the extra is absent.
     */
    private val url by lazy { intent.getStringExtra("URL") }
    private val documentTitle by lazy { intent.getStringExtra("TITLE") }

    /**
     * Callers should go through start so the extra keys match the ones read by url and
     * documentTitle.
     */
    companion object {
        /**
         * @param url pdf地址，可以使网络文件地址或者本地地址
         * @param title 展示title，可以为空
         */
        fun start(context: Context, url: String, title: String? = null) =
                context.startActivity(
                        Intent(context, PdfReaderActivity::class.java).apply {
                            putExtra("TITLE", title)
                            putExtra("URL", url)
                        }
                )
    }

    private val pdfView by lazy { findViewById<PDFView>(R.id.pdf_container) }
    private val errorContainer by lazy { findViewById<View>(R.id.v_error_container) }
    private val errorHint by lazy { findViewById<TextView>(R.id.tv_error_hint) }

    private var progressDialog: MaterialDialog? = null

    override fun initEventAndData() {
        super.initEventAndData()
        // 标题
        documentTitle?.let { title = it }
        // Covers both a missing extra and an empty string, so the later branches can rely on url
        // being non-empty.
        if (url.isNullOrEmpty()) {
            errorContainer.visible()
            errorHint.setText(R.string.pfd_reader_url_is_empty)
        } else if (url?.startsWith("http") == true) {
            // http url
            val fileName = url?.fileName(reverseFile = true)
            // A null name skips the cache lookup, and the null is passed on to downloadPdf as is.
            if (fileName != null) {
                val localPath = Constants.downloadDirection + File.separator + fileName
                val file = File(localPath)
                // A directory with the same name does not count as a cached copy.
                if (file.exists() && file.isFile) {
                    loadPdf(localPath)
                    // Returning here prevents a second download of a file that is already cached.
                    return
                }
            }
            downloadPdf(
                    url!!, fileName,
                    { current: Int, total: Int -> runOnUiThread { showProgress(current.toInt(), total.toInt()) } },
                    { file ->
                        updateProgressDialog(100)
                        // Runs after the dialog has been set to 100 and dismissed.
                        loadPdf(file.absolutePath)
                    }
            )
        } else {
            // 本地文件路径
            loadPdf(url!!)
        }
    }

    override fun initListeners() {
    }

    override fun getLayout(): Int = R.layout.activity_pdf_reader

    private fun loadPdf(filePath: String) {
        try {
            val file = File(filePath)
            // The type is guessed only from the file name's extension. For example, "a.pdf" gives
            // application/pdf, while a name without that extension fails the check and never
            // reaches PDFView.
            val type = URLConnection.guessContentTypeFromName(file.absolutePath)
            if ("application/pdf" != type) {
                errorContainer.visible()
                errorHint.setText(R.string.pfd_reader_document_not_support)
                return
            }
            showLoading()
            // True when the reader temp directory already exists or was just created. A failure is
            // only logged, and rendering still continues.
            val mkdirs = File(Constants.readerTempDirection).run {
                if (!exists()) {
                    mkdirs()
                } else true
            }
            if (!mkdirs) LogUtil.e("创建缓存文件失败")
            pdfView.useBestQuality(true)
            // Opens on the first page, with double-tap zoom off and 100 units of spacing between
            // pages.
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .enableDoubletap(false)
                    .spacing(100)
                    .enableAntialiasing(true)
                    .onError { e ->
                        dismissLoading()
                        errorContainer.visible()
                        errorHint.text =
                                getString(R.string.pfd_reader_document_load_error, e.message)
                    }
                    .onLoad {
                        // Clears any error shown earlier once the document renders.
                        errorContainer.gone()
                        dismissLoading()
                    }
                    .load()
        } catch (e: Exception) {
            // Dismisses the loading on the exception path. onLoad and onError dismiss it once
            // rendering finishes or fails.
            dismissLoading()
            errorContainer.visible()
            errorHint.text = getString(R.string.pfd_reader_document_load_error, "文件加载失败")
        }
    }

    /**
     * Kept across showProgress calls and never reset, so it throttles the whole download.
     */
    private var lastProgress: Int = 0

    /**
     * 显示下载进度条
     * @param current 当前字节量
     * @param total 总字节量
     */
    private fun showProgress(current: Int, total: Int) {
        // Updates only when current has moved more than 1 past the last accepted value. For
        // example, with lastProgress 0, current 1 is skipped and current 2 is accepted. The
        // percentage is current * 100 / total, so 50 of 200 gives 25.
        if (current - lastProgress > 1) {
            lastProgress = current
            // The dialog is created lazily on the first accepted update and reused after that
            // until updateProgressDialog clears it.
            if (progressDialog == null) {
                progressDialog = createProgressDialog("正在加载中...").show()
            }
            progressDialog?.setProgress((current * 100.0 / total).toInt())
        }
    }

    /**
     * 更新进度条，然后关闭dialog并将其置为null
     */
    private fun updateProgressDialog(progress: Int) {
        progressDialog?.setProgress(progress)
        // Nulling the field means a later showProgress call would build a fresh dialog.
        progressDialog?.let { dialog ->
            dialog.dismiss()
            progressDialog = null
        }
    }

    override fun onDestroy() {
        // Dismisses any dialog still open so it does not outlive the activity.
        updateProgressDialog(0)
        super.onDestroy()
    }
}
