/*
 * Shared application base that, on creation, stores itself in a static holder and sets up toasts,
 * logging, MMKV storage and an MP3 audio recorder. The recorder writes under the cache directory,
 * and subclasses inherit the foreground flag that ApplicationObserver writes.
 */
package com.pelnevik.building.common.app

import com.pelnevik.building.common.ext.initToast
import com.pelnevik.building.common.utils.LogUtil
import com.getkeepsafe.relinker.ReLinker
import com.dortanor.base.core.common.CoreApplication
import com.tencent.mmkv.MMKV
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import java.io.File

/**
 * @desc Application基类
 */
abstract class BaseApplication : CoreApplication() {

    var isAppForeground = false

    companion object {
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun instance(): CoreApplication {
            return instance
        }


        /**
         * Reads instance, so calling it before onCreate throws; for example, a cache dir of
         * /x/cache gives /x/cache/Record.
         */
        fun getRecordDir() = "${instance.cacheDir}${File.separator}Record"
    }


    private fun initMmkv() {
        val application = this
        // Loads MMKV's native library through ReLinker, with this application as context.
        MMKV.initialize(
            this.filesDir.absolutePath + "/mmkv"
        ) { s ->
            ReLinker.loadLibrary(application, s)
        }
    }

    private fun initRecorder() {
        RecordManager.getInstance().init(this, false)
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3)
        RecordManager.getInstance().changeRecordDir(getRecordDir())
    }

    override fun onCreate() {
        super.onCreate()
        // Set before initRecorder, which calls getRecordDir and so needs instance.
        instance = this
        initToast()
        LogUtil.init(false)
        initMmkv()
        initRecorder()
    }


}
