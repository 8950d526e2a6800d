package com.pelnevik.qingzhu.qrcode.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * QR-code scan screen, started for a result. The camera is a device, so the scanned text is taken
 * from the "QR_CODE" extra the screen is started with, or else from the system property
 * "qrcode.scan"; it is returned under "QR_CODE" with RESULT_OK. With neither, the scan is cancelled.
 */
class QRScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra(KEY_QR_CODE) ?: System.getProperty(PROPERTY_SCAN)
        if (code != null) {
            setResult(RESULT_OK, Intent().putExtra(KEY_QR_CODE, code))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val KEY_QR_CODE = "QR_CODE"
        const val PROPERTY_SCAN = "qrcode.scan"
    }
}
