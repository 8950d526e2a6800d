/*
 * Holds the package names of the store apps that MarketUtil looks for on the device. Each constant
 * goes to PackageManager lookups and to Intent.setPackage when a store page is opened.
 */
package com.pelnevik.building.common.utils.market

//小米：com.xiaomi.market
//oppo：com.oppo.market
//vivo：com.bbk.appstore
//华为：com.huawei.appmarket
//三星：com.sec.android.app.samsungapps
//魅族：com.meizu.mstore
//荣耀：com.hihonor.appmarket
//腾讯应用宝： com.tencent.android.qqdownloader
//百度手机助手：com.baidu.appsearch
//豌豆荚：com.wandoujia.phoenix2
//OPPO融合版：com.heytap.market
object BrandPackage {
  const val XIAOMI = "com.xiaomi.market"
  const val OPPO = "com.oppo.market"
  const val VIVO = "com.bbk.appstore"
  const val HUAWEI = "com.huawei.appmarket"
  const val SAMSUNG = "com.sec.android.app.samsungapps"
  const val MEIZU = "com.meizu.mstore"
  const val HONOR = "com.hihonor.appmarket"
  const val TENCENT = "com.tencent.android.qqdownloader"
  const val BAIDU = "com.baidu.appsearch"
  const val WANDOUJIA = "com.wandoujia.phoenix2"
  const val HEYTAP = "com.heytap.market"
}
