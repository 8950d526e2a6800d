/*
 * Helpers that turn a picked ImageItem into a local file, copying uri content into the app cache
 * and shrinking larger images with the Compressor library. The compress, compressor, downloader
 * and pdf folders all sit under the context cache directory, and matching delete helpers clear
 * them. Uri.length reports a size for file and content uris.
 */
package com.pelnevik.building.common.ext

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.utils.DataCleanManager
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

suspend fun Context.compress(
    photo: ImageItem
): File {
    // With ignoreCopy set, an existing non-empty file at the path is returned as is, with no copy
    // or compression; otherwise the code falls through.
    if (photo.ignoreCopy && !photo.path.isNullOrEmpty()) {
        val file = File(photo.path)
        if (file.exists() && file.length() > 0) {
            return file
        }
    }
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        // The elvis applies to the whole if, so a null or empty path makes the image be copied
        // from its uri into compressDir.
        val originFile = if (photo.path.isNullOrEmpty()) {
            null
        } else {
            File(photo.path)
        } ?: copyFile(photo.uri)
        // Files under 262144 bytes skip compression, e.g. a 200 KB image is returned unchanged
        // while a 300 KB one is compressed.
        if (originFile.length() < 256 * 1024) {
            originFile
        } else {
            Compressor.compress(this, originFile)
        }
    } else {
        // From Android 10 on, the path is not used: the uri content is always copied, then
        // compressed whatever its size.
        val originFile = copyFile(photo.uri)
        Compressor.compress(this, originFile)
    }
}

/**
 * 删除压缩文件夹
 */
fun Context.compressAllDelete() {
    // Clears the compressor, compress and pdf folders; the downloader folder is left in place.
    DataCleanManager.deleteDir(compressorDir())
    DataCleanManager.deleteDir(compressDir())
    DataCleanManager.deleteDir(pdfCacheDir())
}

fun Context.compressDir(): File {
    return File(cacheDir().toString() + File.separator + "compress" + File.separator)
}

/**
 * 删除压缩文件夹
 */
fun Context.compressDirDelete() {
    DataCleanManager.deleteDir(compressDir())
}

fun Context.compressorDir(): File {
    return File(cacheDir().toString() + File.separator + "compressor" + File.separator)
}

/**
 * 下载缓存目录
 */
fun Context.downloaderDir(): File {
    return File("${cacheDir()}${File.separator}downloader${File.separator}")
}

/**
 * 删除下载目录的所有文件
 */
fun Context.downloaderDirDelete() {
    DataCleanManager.deleteDir(downloaderDir())
}

/**
 * Uri的大小
 */
fun Uri.length(context: Context) : Long {
    // Stays 0 for schemes other than file and content, for a null or empty path, and when opening
    // the descriptor throws.
    var fileSize = 0L
    when(this.scheme) {
        ContentResolver.SCHEME_FILE -> {
            val path = this.path
            if (!path.isNullOrEmpty()) {
                val file = File(path)
                fileSize = file.length()
            }
        }

        ContentResolver.SCHEME_CONTENT -> {
            try {
                val assetFileDescriptor = context.contentResolver.openFileDescriptor(this, "r")
                val size = assetFileDescriptor?.statSize ?: 0
                assetFileDescriptor?.close()
                fileSize = size
            } catch (ignore: Exception) {
            }

        }
    }
    return fileSize
}

/**
 * PDF转换的图片缓存目录
 */
fun Context.pdfCacheDir(): File {
    return File(cacheDir().toString() + File.separator + "pdf" + File.separator)
}

private fun Context.cacheDir(): File {
    return this.cacheDir
}

fun Context.copyFile(inputUri: Uri?, extension: String = ".jpg"): File {
    // A null uri fails here, before any folder or file is made.
    inputUri ?: throw NullPointerException("InputStream Uri is null - cannot copy image")
    val outputDir = compressDir()
    // 创建缓存文件夹
    if (!outputDir.exists()) {
        //若不存在则创建目录，可以在应用启动的时候创建
        outputDir.mkdirs()
    }
    // 文件名 + 拓展名
    var filename = "" + System.currentTimeMillis() + (Math.random() * 1000).toInt() + extension
    // A display name from the provider replaces the generated name; File(name).name drops any
    // folder part, and . or .. are rejected so the copy stays inside compressDir. Otherwise the
    // name is millis, then a random 0–999, then the extension, e.g. 1000 ms and 0.4567 give
    // 1000456.jpg.
    val cursor = contentResolver.query(inputUri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
    cursor?.use {
        if(it.moveToFirst()) {
            val displayName = it.getString(0)?.let { name -> File(name).name }
            if (!displayName.isNullOrEmpty() && displayName != "." && displayName != "..") {
                filename = displayName
            }
        }
    }
    val file = File(outputDir.toString() + File.separator + filename)
    // An older file with the same name is replaced, so two picks with equal display names
    // overwrite each other.
    if (file.exists())
        file.delete()
    file.createNewFile()
    // 将Uri内容复制到文件
    val fileDescriptor = contentResolver.openFileDescriptor(inputUri, "r")
    val inputStream: InputStream = ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor)
    val fos = FileOutputStream(file)
    // use closes both streams, and closing the AutoCloseInputStream also closes the descriptor.
    inputStream.use { ins ->
        fos.use {  os ->
            ins.copyTo(os)
        }
    }
    return file
}
