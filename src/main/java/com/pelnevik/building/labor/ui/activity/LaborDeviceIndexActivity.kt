/*
 * Hosts the labor attendance-device screens as three tabs in a ViewPager. Each tab is a
 * LaborDeviceListFragment given its own TYPE value (1001, 1002 or 1003), and setCount rewrites the
 * tab titles with the counts that come back after initEventAndData asks the presenter for them.
 * The selected tab's title is drawn in a medium-weight face and the others in the regular one. The
 * toolbar add action toggles a popup menu that either opens LaborDeviceAddActivity for a type or,
 * once camera permission is granted, starts QR scanning with request code 1007. The scan result
 * returns through onActivityResult, and handleQrResult parses it before opening
 * LaborDeviceScanActivity.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.common.data.protocol.QRCodeResult
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborDeviceIndexContract
import com.pelnevik.building.labor.presenter.LaborDeviceIndexPresenter
import com.pelnevik.building.labor.ui.fragment.LaborDeviceListFragment
import com.pelnevik.qingzhu.qrcode.ui.QRScanActivity
import com.dortanor.base.core.utils.GsonConvertUtil
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.permissionx.guolindev.PermissionX
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.popup.PopupLayer

@AndroidEntryPoint
@SuppressLint("InflateParams")
@RouterAnno(
    path = "device",
    host = "labor",
    desc = "劳务-考勤设备管理"
)
class LaborDeviceIndexActivity :
    Hilt_LaborDeviceIndexActivity<LaborDeviceIndexPresenter>(),
    LaborDeviceIndexContract.View {

    /**
     * Resolved lazily on first use; sans-serif-medium marks the title of the selected tab.
     */
    private val boldTypeface: Typeface by lazy {
        Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
    private val regularTypeface: Typeface by lazy {
        Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Null until the first toggle, then built once and reused for every later toggle.
     */
    private var menuLayer: DialogLayer? = null

    private val tabLayout: SmartTabLayout by lazy {
        findViewById<SmartTabLayout>(R.id.tabLayout)
    }

    private val viewPager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.viewPager)
    }

    private val kvStore: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    /**
     * Permission codes are delegated to the default MMKV store under kv_user_permissions, with an
     * empty set when nothing is stored; they are read when the options menu is built.
     */
    private var userPermission by kvStore.stringSet("kv_user_permissions", setOf())

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_device_index
    }

    override fun initEventAndData() {
        super.initEventAndData()
        // The app-bar divider is hidden but still takes part in layout, because the add menu popup
        // anchors on it.
        mAppBarLine?.invisible()
        // The tabs must exist before the counts arrive, because setCount writes into the tab
        // views.
        setupTabs()
        mPresenter.requestDeviceCount()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_device_index, menu)
        // If that code is missing from the stored set, every menu item is hidden, so the add
        // action cannot be reached.
        if (!userPermission.contains("20120501")) {
            menu.hideAll()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the click, so the base class does not also handle it.
            R.id.action_add -> {
                toggleAddMenu()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabTypeface(position)
            }
        })
        // Page-change callbacks fire only when the page changes, so the first tab is bolded here
        // by hand; this needs the adapter from setupTabs to be set already.
        updateTabTypeface(0)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1007 matches the request code passed when QR scanning starts; cancelled scans and
        // results without data are ignored.
        if (requestCode == 1007 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("QR_CODE")) {
                val qrContent = data.getStringExtra("QR_CODE") ?: ""
                handleQrResult(qrContent)
            }
        }
    }

    override fun setCount(faceCount: Int, tvCount: Int, trainingCount: Int) {
        // Tab order matches setupTabs: 0 is face, 1 is large screen and 2 is training box. A count
        // above zero is appended, so faceCount 3 shows 人脸(3), while zero or a negative count
        // leaves the bare title.
        tabLayout.getTabAt(0).findViewById<TextView>(R.id.custom_text).text = if (faceCount > 0) {
            "人脸($faceCount)"
        } else {
            "人脸"
        }
        tabLayout.getTabAt(1).findViewById<TextView>(R.id.custom_text).text = if (tvCount > 0) {
            "大屏($tvCount)"
        } else {
            "大屏"
        }
        tabLayout.getTabAt(2).findViewById<TextView>(R.id.custom_text).text = if (trainingCount > 0) {
            "教育培训箱($trainingCount)"
        } else {
            "教育培训箱"
        }
    }

    private fun setupTabs() {
        // All three tabs use LaborDeviceListFragment and differ only in the TYPE argument; the add
        // and scan screens receive the same values.
        val adapter = FragmentPagerItemAdapter(
            supportFragmentManager, FragmentPagerItems.with(mContext).add(
                "人脸", LaborDeviceListFragment::class.java,
                Bundle().apply {
                    putInt("TYPE", 1001)
                }
            ).add(
                "大屏", LaborDeviceListFragment::class.java,
                Bundle().apply {
                    putInt("TYPE", 1002)
                }
            ).add(
                "教育培训箱", LaborDeviceListFragment::class.java,
                Bundle().apply {
                    putInt("TYPE", 1003)
                }
            ).create()
        )

        viewPager.adapter = adapter
        // Binding the ViewPager creates the tab views that setCount and updateTabTypeface look up
        // by position.
        tabLayout.setViewPager(viewPager)
    }

    private fun updateTabTypeface(position: Int) {
        // Walks every tab, giving the selected index the bold face and the rest the regular one;
        // for example, position 1 of 3 gives regular, bold, regular.
        for (i in 0 until viewPager.adapter!!.count) {
            val text = tabLayout.getTabAt(i).findViewById<TextView>(R.id.custom_text)
            text.typeface = if (i == position) {
                boldTypeface
            } else {
                regularTypeface
            }
        }
    }

    private fun toggleAddMenu() {
        if (menuLayer == null) {
            // The popup is anchored to the app-bar line, right-aligned and placed below it, then
            // shifted 15dp left and 8dp up; if the line is absent, the !! throws.
            menuLayer = AnyLayer.popup(mAppBarLine!!)
                .setAlign(
                    PopupLayer.Align.Direction.VERTICAL,
                    PopupLayer.Align.Horizontal.ALIGN_RIGHT,
                    PopupLayer.Align.Vertical.BELOW,
                    true
                )
                .setOffsetXdp(-15f)
                .setOffsetYdp(-8f)
                .setAnimStyle(DialogLayer.AnimStyle.ALPHA)
                .setBackgroundDimDefault()
                .setOutsideTouchToDismiss(true)
                .setOutsideInterceptTouchEvent(true)
                .setContentView(R.layout.labor_layout_device_index_menu)
            // One listener serves the four menu entries whose ids are listed after it.
            menuLayer?.addOnClickListener({ layer, v ->
                when (v.id) {
                    R.id.tv_add_device -> startActivity(
                        createIntent<LaborDeviceAddActivity>(
                            "TYPE" to 1001
                        )
                    )
                    R.id.tv_add_screen -> startActivity(
                        createIntent<LaborDeviceAddActivity>(
                            "TYPE" to 1002
                        )
                    )
                    R.id.tv_add_training -> startActivity(
                        createIntent<LaborDeviceAddActivity>(
                            "TYPE" to 1003
                        )
                    )
                    // Camera permission is requested first; if the permission is permanently
                    // denied, a dialog points the user to the settings.
                    R.id.tv_scan -> {
                        // 扫描二维码添加设备
                        PermissionX.init(mContext)
                            .permissions(Manifest.permission.CAMERA)
                            .onForwardToSettings { scope, deniedList ->
                                val message = "您需要授予以下必要的权限"
                                scope.showForwardToSettingsDialog(
                                    deniedList,
                                    message,
                                    "确定",
                                    "取消"
                                )
                            }
                            .request { allGranted, grantedList, deniedList ->
                                if (allGranted) {
                                    // The result comes back to onActivityResult under request code
                                    // 1007.
                                    startActivityForResult(
                                        createIntent<QRScanActivity>(),
                                        1007
                                    )
                                } else {
                                    toast("扫一扫需要您授予访问相机的权限")
                                }
                            }
                    }
                }
                // Every click closes the menu after 200 ms, whether or not an activity was
                // started.
                delay(200L) {
                    layer.dismiss()
                }
            }, R.id.tv_add_device, R.id.tv_add_screen, R.id.tv_add_training, R.id.tv_scan)
            // Background alignment is turned off only when the layer is actually a PopupLayer.
            if (menuLayer is PopupLayer)
                (menuLayer as PopupLayer).setBackgroundAlign(false)
        }
        menuLayer?.apply {
            // Each call flips visibility: a shown menu closes and a hidden one opens.
            if (isShown) {
                dismiss()
            } else {
                show()
            }
        }
    }

    private fun handleQrResult(content: String) {
        try {
            // Any parse failure, or any other exception in this block, ends in the toast in the
            // catch branch.
            val result = GsonConvertUtil.fromJson(content, QRCodeResult::class.java)
            // Only types 1001 and 1002 are accepted; a 1003 code or any other value is rejected
            // with a prompt.
            if (result.type != 1001 && result.type != 1002) {
                toast("请扫描设备二维码！")
                return
            }
            // A null data block and a null or empty sn both stop here.
            if (result.data?.sn.isNullOrEmpty()) {
                toast("二维码信息缺失，请联系管理员！")
                return
            }
            // Passes the scanned type and serial number on as TYPE and KEY, the extras
            // LaborDeviceScanActivity reads.
            startActivity(
                createIntent<LaborDeviceScanActivity>(
                    "TYPE" to result.type,
                    "KEY" to result.data?.sn
                )
            )
        } catch (e: Exception) {
            toast("二维码信息不合法")
        }
    }
}
