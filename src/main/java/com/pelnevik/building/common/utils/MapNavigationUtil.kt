/*
 * Offers the user a choice among three map apps and starts route planning to a destination in the
 * chosen one. createSheet checks which of the three packages are installed and turns a tapped
 * label into one of the caller's callbacks. Each open method builds that app's own route URI from
 * the same latitude and longitude and sends it through open to that package alone.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amap.api.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelnevik.building.common.utils.choose.BottomChooseUtil
import com.pelnevik.building.common.utils.choose.SheetItem
import com.pelnevik.building.common.utils.market.MarketUtil

/**
 * 调起地图应用导航到目的地（坐标为高德 GCJ-02）
 */
object MapNavigationUtil {
    private const val GAODE = "com.autonavi.minimap"
    private const val BAIDU = "com.baidu.BaiduMap"
    private const val TENCENT = "com.tencent.map"

    /**
     * 列出已安装的地图应用；一个都没有时提供下载高德地图，onMarket 收到其包名
     */
    fun createSheet(
        context: Context,
        onGaoDe: () -> Unit,
        onBaiDu: () -> Unit,
        onTencent: () -> Unit,
        onMarket: (String) -> Unit,
    ): BottomSheetDialog? {
        val sheetList = mutableListOf<SheetItem>()
        if (MarketUtil.isPackageExist(context, GAODE)) sheetList.add(SheetItem("高德地图"))
        if (MarketUtil.isPackageExist(context, BAIDU)) sheetList.add(SheetItem("百度地图"))
        if (MarketUtil.isPackageExist(context, TENCENT)) sheetList.add(SheetItem("腾讯地图"))
        // When none of the three is installed, the sheet has a single download entry, and its
        // callback receives the Gaode package name.
        if (sheetList.isEmpty()) sheetList.add(SheetItem("下载高德地图"))
        // Dispatch goes by the item's display text, so these strings must match the labels added
        // above exactly; a label that matches none does nothing.
        return BottomChooseUtil.createDialog(context, sheetList) { adapter, _, position ->
            when ((adapter.getItem(position) as SheetItem).content) {
                "高德地图" -> onGaoDe.invoke()
                "百度地图" -> onBaiDu.invoke()
                "腾讯地图" -> onTencent.invoke()
                "下载高德地图" -> onMarket.invoke(GAODE)
            }
        }
    }

    fun openGaoDeNavi(context: Context, latLng: LatLng) {
        open(context, GAODE, "amapuri://route/plan/?sourceApplication=${context.packageName}&dlat=${latLng.latitude}&dlon=${latLng.longitude}&dname=目的地&dev=0&t=0")
    }

    fun openBaiDuNavi(context: Context, latLng: LatLng) {
        // Only the Baidu URI names the coordinate type, gcj02, so Baidu reads the values as given;
        // the other two URIs pass the raw latitude and longitude.
        open(context, BAIDU, "baidumap://map/direction?destination=latlng:${latLng.latitude},${latLng.longitude}|name:目的地&coord_type=gcj02&mode=driving&src=${context.packageName}")
    }

    fun openTencentMap(context: Context, latLng: LatLng) {
        open(context, TENCENT, "qqmap://map/routeplan?type=drive&to=目的地&tocoord=${latLng.latitude},${latLng.longitude}&referer=${context.packageName}")
    }

    private fun open(context: Context, pkg: String, uri: String) {
        // setPackage limits the intent to that one app, so no other handler is offered; if the app
        // is missing, startActivity throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
