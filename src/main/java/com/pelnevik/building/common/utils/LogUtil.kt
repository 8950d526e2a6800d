/*
 * Thin facade over the Orhanobut Logger: init installs one pretty-print adapter, and the static
 * helpers forward messages to Logger.
 */
package com.pelnevik.building.common.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object LogUtil {

  /**
   * Earlier adapters are cleared before the new one is added, so repeated init calls replace the
   * setup. isLoggable switches all output on or off, whatever the priority and tag.
   */
  fun init(isLoggable: Boolean = true, logTag: String = LogTag.QING_ZHU) {
    val formatStrategy = PrettyFormatStrategy.newBuilder()
      .logStrategy(CustomLogStrategy())
      .showThreadInfo(false)
      .tag(logTag)
      .build()
      .apply { Logger.clearLogAdapters() }
    Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
      override fun isLoggable(priority: Int, tag: String?): Boolean {
        return isLoggable
      }
    })
  }

  @JvmStatic
  fun i(log: String = "") = Logger.i(log)

  @JvmStatic
  fun w(log: String = "") = Logger.w(log)

  @JvmStatic
  fun d(log: String = "") = Logger.d(log)

  @JvmStatic
  fun e(log: String = "") = Logger.e(log)

  @JvmStatic
  fun wtf(log: String = "") = Logger.wtf(log)

  @JvmStatic
  fun json(json: String = "") = Logger.json(json)

  @JvmStatic
  fun xml(xml: String = "") = Logger.xml(xml)

  /**
   * Only v forwards format arguments; the other helpers pass the message as-is.
   */
  @JvmStatic
  fun v(log: String = "", vararg args: Any) = Logger.v(log, *args)
}
