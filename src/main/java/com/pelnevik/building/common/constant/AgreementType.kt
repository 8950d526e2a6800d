/*
 * Integer codes 1 to 3 for entry, exit and labor-contract agreements.
 */
package com.pelnevik.building.common.constant

object AgreementType {
    const val ENTRY = 1         // 入场协议
    const val EXIT = 2          // 退场协议
    const val CONTRACT = 3      // 劳务合同
}
