package com.pelnevik.building.common.utils.market

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.OpenUrlUtil
import java.util.Locale

object MarketUtil {
  /**
   * 获取品牌名（大写）
   */
  private fun getUpperBrand(): String {
    // A null or empty brand becomes "UNKNOWN", which falls through to the else branch of
    // findMarketPackage. Locale.ROOT keeps the upper-casing the same on every device locale, so
    // "Abc" always becomes "ABC" and matches the labels.
    val str = getBrand()
    return if (str == null || str.isEmpty()) {
      "UNKNOWN"
    } else {
      str.uppercase(Locale.ROOT)
    }
  }

  /**
   * 获取品牌名（原始）
   */
  private fun getBrand(): String? {
    return Build.BRAND
  }

  /**
   * Returns a store package only when that store is installed and null otherwise. Brands with no
   * label of their own try TENCENT first and then WANDOUJIA.
   */
  private fun findMarketPackage(context: Context, brand: String): String? {
    return when (brand) {
      "ONEPLUS", "OPPO" -> {
        // The two stores are tried in order, so OPPO wins when both are installed and HEYTAP is
        // used only when OPPO is missing.
        if (isPackageExist(context, BrandPackage.OPPO)) {
          BrandPackage.OPPO
        } else if (isPackageExist(context, BrandPackage.HEYTAP)) {
          //判断Oppo融合版市场是否存在
          BrandPackage.HEYTAP
        } else {
          null
        }
      }

      // 品牌名已转为大写
      "SAMSUNG" -> {
        if (isPackageExist(context, BrandPackage.SAMSUNG)) {
          BrandPackage.SAMSUNG
        } else {
          null
        }
      }

      "HUAWEI" -> {
        if (isPackageExist(context, BrandPackage.HUAWEI)) {
          BrandPackage.HUAWEI
        } else {
          null
        }
      }

      "XIAOMI" -> {
        if (isPackageExist(context, BrandPackage.XIAOMI)) {
          BrandPackage.XIAOMI
        } else {
          null
        }
      }

      "VIVO" -> {
        if (isPackageExist(context, BrandPackage.VIVO)) {
          BrandPackage.VIVO
        } else {
          null
        }
      }

      "HONOR" -> {
        if (isPackageExist(context, BrandPackage.HONOR)) {
          BrandPackage.HONOR
        } else {
          null
        }
      }

      "MEIZU" -> {
        if (isPackageExist(context, BrandPackage.MEIZU)) {
          BrandPackage.MEIZU
        } else {
          null
        }
      }

      else -> {
        // 其它自由发挥
        if (isPackageExist(context, BrandPackage.TENCENT)) {
          // 腾讯官方市场存在时
          BrandPackage.TENCENT
        } else if (isPackageExist(context, BrandPackage.WANDOUJIA)) {
          // 豌豆荚存在时
          BrandPackage.WANDOUJIA
        } else {
          null
        }
      }
    }
  }

  /**
   * 尝试打开备用链接
   */
  private fun openFallbackUrl(context: Context, fallbackUrl: String?) {
    // With no URL to fall back to, the user only sees a toast; otherwise the URL goes to
    // OpenUrlUtil.openBrowser.
    if (fallbackUrl.isNullOrEmpty()) {
      // 没有传链接时
      toast(context, "跳转失败!")
    } else {
      OpenUrlUtil.openBrowser(context, fallbackUrl)
    }
  }

  /** 市场跳转
   *  @param context 上下文对象
   *  @param appPkg 目标应用包名
   *  @param fallbackUrl 跳转市场失败时，尝试打开的备用链接
   */
  fun gotoMarket(context: Context, appPkg: String? = null, fallbackUrl: String? = null) {
    // The catch covers failures in the lookup and in startActivity, such as an
    // ActivityNotFoundException when the chosen store cannot handle the market URI. These go to
    // the same fallback as a missing store.
    try {
      val brand = getUpperBrand()
      // 获取市场包名
      val mPackage = findMarketPackage(context, brand)
      // findMarketPackage returns either a constant or null, so in practice this test only catches
      // null.
      if (mPackage.isNullOrEmpty()) {
        // 无法定位应用市场时
         openFallbackUrl(context, fallbackUrl)
      } else {
        // 尝试跳转市场并打开应用详情
        marketDetail(context, appPkg, mPackage)
      }

    } catch (e: Exception) {
      // 进入商店失败
      // 后备方案：尝试打开备用链接
      openFallbackUrl(context, fallbackUrl)
    }
  }

  /** 判断应用市场是否存在 */
  fun isPackageExist(context: Context, packageName: String?): Boolean {
    // Null or empty names return false without a query. A NameNotFoundException from
    // getPackageInfo leaves packageInfo null, which means the package is not installed.
    if (packageName.isNullOrEmpty()) return false
    var packageInfo: PackageInfo? = null
    try {
      packageInfo = context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
    }
    return packageInfo != null
  }

  /** 跳转到应用市场，打开指定应用的详情界面
   * @param context 上下文对象
   * @param appPkg 目标应用包名，为空时默认context包名
   * @param market 指定打开的应用市场包名
   */
  fun marketDetail(context: Context, appPkg: String? = null, market: String? = null) {
    // 获取应用包信息
    val pkgName = if (appPkg.isNullOrEmpty()) context.packageName else appPkg
    // An empty appPkg falls back to the calling app's own package, so gotoMarket(context) opens
    // this app's own page.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName"))
    // 不指定包名时，如果手机里有多款应用市场，会弹出窗口让用户选择
    if (!market.isNullOrEmpty()){
      // setPackage() 用于指定打开的应用程序
      intent.setPackage(market)
    }
    // 以新任务方式启动
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // NEW_TASK lets this start from a non-activity Context such as the application context. An
    // ActivityNotFoundException is not caught here; gotoMarket catches it, but direct callers must
    // handle it.
    context.startActivity(intent)
  }
}
