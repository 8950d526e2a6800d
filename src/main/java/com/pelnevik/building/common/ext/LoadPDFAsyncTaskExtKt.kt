/*
 * Starts a file load for a URL under a name taken from fileName or the URL, showing the current
 * activity's loading overlay until the task reports failure (a toast) or completion (onResult);
 * progress is passed on unchanged.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.widget.pdf.LoadPdfAsyncTask
import com.dortanor.base.core.ui.activity.BaseAppCompatActivity
import java.io.File

inline fun Context.downloadPdf(url: String, fileName: String? = null,
                               crossinline onProgress: (curProgress: Int, maxProgress: Int) -> Unit,
                               crossinline onResult: (file: File) -> Unit) {
    val activity = BaseApplication.instance().currentActivity()
    // With no BaseAppCompatActivity in front, nothing starts and neither callback ever fires.
    if (activity !is BaseAppCompatActivity) {
        return
    }
    activity.showLoading()
    val suffix = fileType(url, true)
    val name = if (fileName == null || fileName.isEmpty()) url.getFileName() else fileName
    // A null name stays null; otherwise the suffix is appended only when it is missing.
    val fullName = if (name != null && !name.endsWith(suffix)) name + suffix else name
    LoadPdfAsyncTask(fullName, object : LoadPdfAsyncTask.OnLoadPDFListener {
        override fun onProgressListener(curProgress: Int, maxProgress: Int) {
            onProgress(curProgress, maxProgress);
        }

        override fun onFailureListener() {
            activity.dismissLoading()
            toast("文件加载失败")
        }

        override fun onCompleteListener(file: File) {
            activity.dismissLoading()
            onResult(file)
        }
    }).execute(url)
}

fun String?.getFileName(): String? {
    val separatorIndex = this?.lastIndexOf("/") ?: 0
    val length = this?.length ?: 0
    // A null receiver or no slash gives null; "a/b.pdf" has its slash at index 1 and yields
    // "b.pdf".
    return if (separatorIndex == -1 || this == null) null else substring(separatorIndex + 1, length)
}
