/*
 * Helpers for camera output files, copying a local file into a content Uri, camera folder paths
 * and playing short raw sounds. copyFile streams bytes through the content resolver.
 * createCameraFile walks a chain of fallback directories before creating a uniquely named temp
 * file, while createCameraUri inserts a MediaStore row and returns its Uri instead. soundPool
 * keeps one shared SoundPool and a map from raw resource id to loaded sample id: the first call
 * for a resource loads it and plays it once loading completes, and later calls play the cached
 * sample straight away.
 */
package com.pelnevik.building.common.utils

import android.content.ContentValues
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

object SDCardUtil {

    /**
     * Swallows IOException on close, so closing one stream in copyFile's finally block cannot stop
     * the other from being closed or hide an exception from the copy.
     */
    private fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Created lazily by the first soundPool call and shared by every later call.
     */
    private var sharedSoundPool: SoundPool? = null
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it; the entry is
     * stored as soon as loading starts, before loading finishes.
     */
    private val loadedSampleIds = HashMap<Int, Int>()

    /**
     * Plays the sample at full left and right volume, priority 0, without looping, at rate 1.
     */
    private fun playLoadedSound(soundPool: SoundPool, sampleId: Int, status: Int) {
        soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
    }

    /**
     * 复制文件，将源文件复制到目标Uri
     */
    fun copyFile(context: Context, sourceFile: String?, toUri: Uri?): Uri {
        // If either argument is null, the call ends with a NullPointerException before any stream
        // is opened.
        if (toUri == null || sourceFile == null) {
            throw NullPointerException("source file not exists - cannot copy")
        }
        var fis: FileInputStream? = null
        var fos: OutputStream? = null
        try {
            fis = FileInputStream(sourceFile)
            fos = context.contentResolver.openOutputStream(toUri)
            // Copies in 2048-byte chunks until read returns -1 at end of file; if openOutputStream
            // gives null, the source is still read but nothing is written.
            val buf = ByteArray(2048)
            var i: Int
            while (fis.read(buf).also { i = it } > 0) {
                fos?.write(buf, 0, i)
            }
        } finally {
            // Output is closed first, then input; both close calls run even if the copy threw, and
            // that exception still reaches the caller.
            close(fos)
            close(fis)
        }
        // The returned Uri is the same one that was passed in.
        return toUri
    }

    /**
     * 生成拍照/录像文件。调用前，请确保手机有足够的存储容量，且拥有文件读写权限
     *
     * @param isVideo 是否是生成视频文件，true-视频文件，false-图片文件
     * @return 返回创建的文件（拍照/录制视频文件），创建失败时返回 null
     */
    fun createCameraFile(context: Context?, isVideo: Boolean): File? {
        if (context == null) return null
        // Directory choice falls back in order: the public Movies or Pictures folder, DCIM/Camera
        // under external storage, the app's external files dir, its internal files dir, then a
        // cache path built from the package name. The later steps are tried only when creating the
        // chosen public folder fails.
        var dir = Environment.getExternalStoragePublicDirectory(if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
        //-setp 1 尝试用公共路径
        if (dir == null) {
            dir = File(Environment.getExternalStorageDirectory(), File.separator + "DCIM" + File.separator + "Camera" + File.separator)
        }
        if (!dir.isDirectory) {
            if (!dir.mkdirs()) {
                //-setp 2 尝试用私有路径
                dir = context.getExternalFilesDir(null)
                if (dir == null || !dir.exists()) {
                    dir = context.filesDir
                    //-step 3 尝试用内部路径
                    if (dir == null || !dir.exists()) {
                        // The result of mkdirs is not checked here; if the folder still cannot be
                        // used, createTempFile throws and the method returns null.
                        dir = File(File.separator + "data" + File.separator + "data" + File.separator + context.packageName + File.separator + "cache" + File.separator)
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                    }
                }
            }
        }
        val fileName: String = if (isVideo) "VID" else "IMG"
        val suffix: String = if (isVideo) ".mp4" else ".jpg"
        // createTempFile puts a random number between prefix and suffix, for example
        // IMG123456789.jpg, so repeated calls give distinct files; an IOException is logged and
        // turned into null.
        return try {
            File.createTempFile(fileName, suffix, dir)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 生成拍照/录像路径
     *
     * @param isVideo true 生成录像路径，false 生成拍照路径
     */
    fun createCameraUri(context: Context, isVideo: Boolean): Uri? {
        // The display name is the current time in milliseconds. RELATIVE_PATH is set only on
        // Android 10 (Q) and later, sending videos to DCIM and images to Pictures. insert returns
        // the new row's Uri, or null if the resolver could not create one.
        val values = ContentValues()
        if (isVideo) {
            values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        } else {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
        }
        return context.contentResolver.insert(
            if (isVideo) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) else MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            ), values
        )
    }

    /**
     * 获取拍照、录像所在文件夹。用于判断某个文件，是否来自系统拍照或录像。
     */
    fun getCameraDir(): String {
        /*
       这里硬编码为由 Environment.getExternalStorageDirectory() 获取出来的路径
    */
        var cameraDir: String? = null
        // Two specific brand values map to DCIM/Camera under external storage, and every other
        // brand maps to DCIM itself; the brand is lower-cased with the default locale before
        // comparing.
        if ("xiaomi" == Build.BRAND.lowercase(Locale.getDefault())) {
            //小米手机为 /DCIM/Camera
            cameraDir = Environment.getExternalStorageDirectory().path + "/DCIM/Camera"
        } else if ("huawei" == Build.BRAND.lowercase(Locale.getDefault())) {
            cameraDir = Environment.getExternalStorageDirectory().path + "/DCIM/Camera"
        } else {
            cameraDir = Environment.getExternalStorageDirectory().path + "/DCIM"
        }
        return cameraDir
    }

    /**
     * 获取视频临时缓存目录
     */
    fun getVideoCacheDir(context: Context?): String {
        // A null context yields an empty string rather than a path; otherwise the result is
        // cacheDir/monitor/ with a trailing separator, and the folder is not created here.
        return if (context != null) {
            "${context.cacheDir}" + File.separator + "monitor" + File.separator
        } else {
            ""
        }
    }

    fun soundPool(context: Context?, rawId:Int){
        // The pool is built once, for up to 10 simultaneous streams on the system stream; later
        // calls reuse it whatever context they pass.
        val soundPool:SoundPool = sharedSoundPool ?: SoundPool(
            10,
            AudioManager.STREAM_SYSTEM,
            5
        ).also { sharedSoundPool = it }
        // An already-loaded resource is played at once and not loaded again.
        val loadedId = loadedSampleIds[rawId]
        if (loadedId != null) {
            playLoadedSound(soundPool, loadedId, 0)
            return
        }
        // The sample id is cached before loading completes, so a second call made during loading
        // takes the play-now branch. The listener set next replaces any earlier one on the shared
        // pool and plays whichever sample finishes loading.
        loadedSampleIds[rawId] = soundPool.load(context,rawId,1)
        soundPool.setOnLoadCompleteListener(object:SoundPool.OnLoadCompleteListener{
            override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
                playLoadedSound(soundPool!!, sampleId, status)
            }

        })

    }
}
