/*
 * Builds an update prompt from a VersionInfo and lets the user go to the app market or skip the
 * version. The text, and whether the ignore and close controls appear, are set in onPreShow from
 * versionControl. The update button hands off to MarketUtil with the package name and a download
 * URL string. The ignore button stores the whole VersionInfo in MMKV through the ignoreVersion
 * delegate before dismissing.
 */
package com.pelnevik.building.ui.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.R
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.pelnevik.building.common.utils.market.MarketUtil
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object VersionDialog {
    @SuppressLint("SetTextI18n")
    fun show(activity: FragmentActivity, version: VersionInfo) {
        AnyLayer.dialog(activity)
            .setContentView(R.layout.app_version_update_dialog).also {
                it.setBackgroundDimDefault()
                    .setGravity(Gravity.CENTER)
                    .setCancelableOnTouchOutside(false)
                    .addOnClickToDismiss(R.id.iv_close)
                    .setCancelableOnKeyBack(false)
                    .addOnShowListener(object : Layer.OnShowListener {
                        // Runs before the layer is displayed, so the views already hold the
                        // version text when they first appear.
                        override fun onPreShow(layer: Layer) {
                            val tvVersion = layer.requireViewById<TextView>(R.id.tv_version)
                            val tvTitle = layer.requireViewById<TextView>(R.id.tv_title)
                            val tvUpdateInfo = layer.requireViewById<TextView>(R.id.tv_update_info)
                            val tvIgnore = layer.requireViewById<TextView>(R.id.tv_ignore)
                            val llClose = layer.requireViewById<LinearLayout>(R.id.ll_close)
                            tvVersion.text = "V " + version.latestVersion
                            tvTitle.text = "是否升级到" + version.latestVersion + "版本？"
                            tvUpdateInfo.text = "更新内容\n" + version.content
                            // The ignore link shows only for versionControl 3; for any other
                            // value, such as 1, it is removed from the layout.
                            tvIgnore.visibility =
                                if (version.versionControl == 3) View.VISIBLE else View.GONE
                            // With versionControl 1 the close row is hidden, and outside touch and
                            // the back key are already disabled, which leaves the update button as
                            // the one dismiss path set up here; any other value shows the row.
                            llClose.visibility =
                                if (version.versionControl == 1) View.GONE else View.VISIBLE
                        }

                        override fun onPostShow(layer: Layer) {}
                    })
                    .addOnClickListener(R.id.btn_update) { layer: Layer, _: View ->
                        MarketUtil.gotoMarket(
                            activity,
                            activity.packageName,
                            activity.getString(R.string.app_pgyer_url)
                        )
                        layer.dismiss()
                    }
                    .addOnClickListener(R.id.tv_ignore) { layer: Layer, _: View ->
                        ignoreVersion = version
                        layer.dismiss()
                    }
                it.show()
            }
    }

    /**
     * Created on first use; MMKV must already be initialized for defaultMMKV to return an
     * instance.
     */
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    // Ignored version, persisted in MMKV under "ignore_version"
    private var ignoreVersion: VersionInfo by object : ReadWriteProperty<Any, VersionInfo> {
        private val kv = mmkv
        private val defaultValue = VersionInfo()

        // Returns the shared defaultValue instance when nothing is stored under the key yet.
        override fun getValue(thisRef: Any, property: KProperty<*>): VersionInfo =
            kv.decodeParcelable("ignore_version", VersionInfo::class.java, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: VersionInfo) {
            kv.encode("ignore_version", value)
        }
    }
}
