package com.pelnevik.building.common.constant

/**
 *    desc  : 项目状态
 */
object ProjectState {
    const val ALL = 0
    const val PREPARE = 1 //准备阶段
    const val CONSTRUCTION = 2 //施工
    const val SHUT_DOWN = 3 //停工
    const val FINISHED = 4 // 竣工
    const val COMPLETED = 5 //已完成
    const val COMPLETED_INDEX = 6 //已完成
    /**
     * OVER equals COMPLETED_INDEX and OVER_INDEX equals COMPLETED, so these pairs cannot be told
     * apart by value.
     */
    const val OVER = 6
    const val OVER_INDEX = 5
}
