/*
 * Opens the EasyPhotos album or camera for images or for videos, finds or adds an image path's
 * MediaStore content Uri, and saves a bitmap into SDCardUtil.getCameraDir(). Both launchers call
 * compressDirDelete first. They then configure an AlbumBuilder with the app file provider
 * authority and start it with a request code, and the activity receives the result under that
 * code.
 */
package com.pelnevik.building.common.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.constant.RequestCodes
import com.pelnevik.building.common.utils.GlideEngine
import com.pelnevik.building.common.utils.SDCardUtil
import com.huantansheng.easyphotos.Builder.AlbumBuilder
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.utils.bitmap.BitmapUtils
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack
import java.io.File

/**
 * 选择图片
 * @param count 选取照片的数量
 * @param requestCode 请求码
 * @param isShowCamera 显示拍照功能
 * @param onlyCamera 直接使用拍照
 * @param useWidth 相机拍摄是否考虑宽屏的因素，默认为false
 * */
fun Activity.chooseImage(
    count: Int,
    isShowCamera: Boolean = true,
    requestCode: Int = RequestCodes.IMAGE_PICKER,
    onlyCamera: Boolean = false,
    useWidth: Boolean = false
) {
    compressDirDelete(this)

    // With onlyCamera set, the camera opens directly and isShowCamera is ignored; otherwise the
    // album opens with an optional camera entry and GlideEngine loads its images.
    val builder: AlbumBuilder = if (onlyCamera) {
        EasyPhotos.createCamera(this, useWidth)
    } else {
        EasyPhotos.createAlbum(this, isShowCamera, useWidth, GlideEngine.instance)
    }
    // setCount caps how many items may be picked, and setVideo(false) leaves videos out of this
    // image picker.
    builder
        .setFileProviderAuthority(Constants.APP_FILE_PROVIDER)
        .setCount(count)
        .setCleanMenu(false)
        .setPuzzleMenu(false)
        .setVideo(false)
        .setCameraLocation(0)
        .setCameraPermissionHint("相机(CAMERA)权限，用于拍摄照片并存储到系统相册中")
        .start(requestCode)
}

/**
 * 选取视频
 * @param count 选取视频的数量
 * @param requestCode 请求码
 * @param isShowCamera 显示拍摄功能
 * @param onlyCamera 直接使用录像
 * */
fun Activity.chooseVideo(count: Int, isShowCamera: Boolean = true, requestCode: Int = RequestCodes.VIDEO_PICKER, onlyCamera: Boolean = false) {
    compressDirDelete(this)

    val builder: AlbumBuilder = if (onlyCamera) {
        EasyPhotos.createCamera(this, false)
    } else {
        EasyPhotos.createAlbum(this, isShowCamera, false, GlideEngine.instance)
    }
    // filter("video") limits the album to videos, and recording and selectable length share the
    // 300 limit with a minimum of 0.
    builder
        .setFileProviderAuthority(Constants.APP_FILE_PROVIDER)
        .setCount(count)
        .filter("video")
        .setCameraLocation(0)
        .setVideoRecordLimitTime(300)
        .setVideoMaxSecond(300)
        .setVideoMinSecond(0)
        .start(requestCode)
}

/**
 * 获取图片在媒体数据库中的 Uri，未收录但文件存在时插入
 * */
@SuppressLint("Range")
fun Context.getImageContentUri(path: String): Uri? {
    val cr = this.contentResolver
    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // The query finds the row whose DATA column equals path, and use closes the cursor on every
    // return path.
    cr.query(
        uri,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(path),
        null
    ).use { cursor ->
        return when {
            // A null cursor or a query with no match falls through to the file check.
            cursor?.moveToFirst() == true -> {
                val idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val id = cursor.getInt(idIndex)
                // The id is read as an Int and appended to a fixed media base Uri.
                Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "$id")
            }
            // A file that exists on disk but is missing from the media database is inserted, and
            // insert may return null; a missing file yields null.
            File(path).exists() -> {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                cr.insert(uri, values)
            }
            else -> null
        }
    }
}

/**
 * 将 bitmap 保存到指定目录中 [SDCardUtil.getCameraDir]
 * @param bitmap 图片 bitmap
 * @param callBack 保存回调
 * */
fun Activity.saveBitmapToDir(bitmap: Bitmap, callBack: SaveBitmapCallBack) {
    // Saved files get a fixed name prefix, and the outcome is reported through callBack rather
    // than returned.
    BitmapUtils.saveBitmapToDir(this, SDCardUtil.getCameraDir(), "qingzhu-", bitmap, true, callBack)
}
