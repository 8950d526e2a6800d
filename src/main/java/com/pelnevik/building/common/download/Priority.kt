/*
 * Declares a single constant, NORMAL, and no other level.
 */
package com.pelnevik.building.common.download

/**
 * 下载任务优先级
 */
enum class Priority {
    NORMAL
}
