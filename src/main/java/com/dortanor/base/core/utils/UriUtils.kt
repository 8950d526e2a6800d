package com.dortanor.base.core.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.dortanor.base.core.common.CoreApplication
import java.io.File

object UriUtils {
    /** A content uri through the app's FileProvider ("<package>.fileprovider"). */
    @JvmStatic
    fun file2Uri(file: File): Uri {
        val context = CoreApplication.instance()
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /** The file path behind a file or media uri; empty when it has none. */
    @JvmStatic
    fun getImageAbsolutePath(uri: Uri, context: Context): String {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path.orEmpty()
        val column = MediaStore.Images.Media.DATA
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(column)
                if (index >= 0) return it.getString(index).orEmpty()
            }
        }
        return ""
    }
}
