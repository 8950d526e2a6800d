/*
 * Routes scanned or tapped links to other apps: document URLs open through a view intent and tel:
 * links open the dialer. Also turns attachment path lists into Uris. shouldInterceptScheme reports
 * whether it handled the link, so the caller keeps handling anything it returns false for.
 */
package com.pelnevik.building.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.pelnevik.building.common.R
import com.pelnevik.building.common.ext.toast
import com.dortanor.base.core.utils.UriUtils
import java.io.File

object OpenUrlUtil {

    /**
     * 检查扫一扫的链接，文档类链接用浏览器打开，电话链接跳转拨号。
     */
    @JvmStatic
    fun shouldInterceptScheme(context: Context, url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }

        //检查扫描类型，有些是下载文件的，
        if (url.endsWith(".pdf") || url.endsWith(".doc")
            || url.endsWith(".docx") || url.endsWith(".xls")
            || url.endsWith(".xlsx") || url.endsWith(".ppt")
            || url.endsWith(".pptx")
        ) {

            openBrowser(context, url)
            return true

        } else if (url.startsWith("tel:")) {//扫一扫的二维码是电话的
            call(context, Uri.parse(url))
            return true

        }

        //默认不拦截
        return false
    }


    /**
     * 打开一个activity，可指定包名和类名
     */
    private fun openActivity(
            context: Context,
            uri: Uri,
            packageName: String? = null,
            activityClassName: String? = null
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        // The class name is set only when both package and class are given; otherwise the system
        // picks the handler for the Uri.
        if (packageName != null && activityClassName != null) {
            intent.setClassName(packageName, activityClassName)
        }
        context.startActivity(intent)
    }


    /**
     * 打开浏览器 ，跳转网页
     */
    @JvmStatic
    fun openBrowser(context: Context, url: String) {
        return openBrowser(context, Uri.parse(url))
    }

    /**
     * 打开浏览器 ，跳转网页
     */
    @JvmStatic
    fun openBrowser(context: Context, uri: Uri) {
        // When no app can handle the Uri, a toast is shown instead of the exception propagating.
        try {
            openActivity(context, uri)

        } catch (e: ActivityNotFoundException) {
            context.toast(R.string.common_application_not_installed)
            e.printStackTrace()
        }

    }


    /**
     * Adds the tel: prefix, so a plain number like 123 becomes tel:123.
     */
    @JvmStatic
    fun call(context: Context, phone: String) {
        return call(context, Uri.parse("tel:$phone"))
    }


    @JvmStatic
    fun call(
            context: Context, phoneUri: Uri?
    ) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call;
        // NEW_TASK lets a non-Activity context start it.
        Intent(Intent.ACTION_DIAL, phoneUri)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                return context.startActivity(this)
            }
    }

    /**
     * 转换附件数据
     */
    @JvmStatic
    fun convertWatcherData(data: List<String>?): List<Uri>? {
        // Null or empty input gives null, not an empty list. Blank entries are dropped, so one
        // http address, one empty string and one local path yield two Uris.
        return if (!data.isNullOrEmpty()) {
            val relData: MutableList<String> = ArrayList()
            data.forEach { s ->
                //判断是否为空
                if (!TextUtils.isEmpty(s)) {
                    relData.add(s)
                }
            }
            val uris: MutableList<Uri> = ArrayList()
            relData.forEach { s ->
                //网络图片
                if (s.startsWith("http")) {
                    uris.add(Uri.parse(s))
                }
                //本地图片
                else {
                    val fileNew = File(s)
                    uris.add(UriUtils.file2Uri(fileNew))
                }
            }
            uris

        } else {
            null
        }
    }

}
