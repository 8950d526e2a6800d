/*
 * Maps known MIME types to suffixes and cuts names and suffixes out of paths or URLs; the String
 * extensions do the work, and the File and top-level forms forward to them.
 */
package com.pelnevik.building.common.ext

import java.io.File

/**
 * 已知文件类型的 MIME 与后缀
 */
val supportKnowTypeSuffix: Map<String, String> = mapOf(
    "application/pdf" to ".pdf",
    "application/msword" to ".doc",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to ".docx",
    "application/vnd.ms-excel" to ".xls",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to ".xlsx",
    "image/jpeg" to ".jpg",
    "image/png" to ".png"
)

/**
 * 路径或 url 中的文件名（去掉查询参数）
 * @param reverseFile 是否保留后缀
 */
fun String?.fileName(reverseFile: Boolean): String {
    // The query is cut before the last '/' is searched: null gives "", and "a/b/c.pdf?v=1" gives
    // "c.pdf".
    val name = (this ?: "").substringBefore('?').substringAfterLast('/')
    // Only the last dot counts: "a.tar.gz" gives "a.tar", and a name without a dot comes back
    // whole.
    return if (reverseFile) name else name.substringBeforeLast('.')
}

/**
 * The JvmName keeps this from clashing on the JVM with the extension above, which compiles to the
 * same static signature.
 */
@JvmName("fileNameOf")
fun fileName(path: String?, reverseFile: Boolean): String = path.fileName(reverseFile)

/**
 * 文件后缀，没有后缀时为空串
 * @param withDot 是否带 "."
 */
fun String?.fileType(withDot: Boolean): String {
    val name = fileName(true)
    // Only the file name is searched, so "dir.v2/readme" yields "", and case is kept, so "x.PDF"
    // gives ".PDF".
    val index = name.lastIndexOf('.')
    if (index < 0) return ""
    return if (withDot) name.substring(index) else name.substring(index + 1)
}

fun File.fileType(withDot: Boolean): String = name.fileType(withDot)

@JvmName("fileTypeOf")
fun fileType(path: String?, withDot: Boolean): String = path.fileType(withDot)
