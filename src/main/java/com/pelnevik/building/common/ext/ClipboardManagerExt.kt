/*
 * Copies text to the system clipboard as a plain-text clip marked sensitive, then runs the
 * callback. If the text is null or empty, or the clipboard service is missing, nothing is copied
 * and the callback is not called.
 */
package com.pelnevik.building.common.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

/**
 * 复制字符串到剪切板
 */
fun Context.copyToClipboard(content: CharSequence? = null, callback: () -> Unit = ::noOpCallback) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    require(!content.isNullOrEmpty()) { return }
    if (clipboardManager == null) return
    val clip = ClipData.newPlainText("Label", content)
    // The sensitive flag is set through the ClipDescription constant on API 33 and above; older
    // versions get the same key written as a literal string.
    if (Build.VERSION.SDK_INT >= 33) {
        clip.description.extras = android.os.PersistableBundle().apply {
            putBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, true)
        }
    } else {
        clip.description.extras = android.os.PersistableBundle().apply {
            putBoolean("android.content.extra.IS_SENSITIVE", true)
        }
    }
    clipboardManager.setPrimaryClip(clip)
    // Runs only after the clip has been set.
    callback.invoke()
}

/**
 * Default callback that does nothing, for callers that need no notification.
 */
private fun noOpCallback() {
}
