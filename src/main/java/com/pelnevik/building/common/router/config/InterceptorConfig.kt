package com.pelnevik.building.common.router.config

/**
 * 拦截器配置
 */
object InterceptorConfig {
  /** 相机权限 */
  const val CAMERA_PERMISSION = "camera.permission"
  /** 存储权限 */
  const val STORAGE_PERMISSION = "storage.permission"
  /** 定位权限 */
  const val LOCATION_PERMISSION = "location.permission"
  /** 用户登录态 */
  const val USER_LOGIN = "user.login"
  /** 会议SDK登录态 */
  const val XY_SDK_LOGIN = "jalrovik.login"
}
