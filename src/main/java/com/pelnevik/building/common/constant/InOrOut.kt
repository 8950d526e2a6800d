/*
 * Entry and exit flags; IN is 1 and OUT is 0.
 */
package com.pelnevik.building.common.constant

object InOrOut {
    const val IN = 1    // 进场
    const val OUT = 0   // 退场
}
