/*
 * Two parallel arrays pair 'a'..'z' with 'A'..'Z' by index, so 'x', at index 23, is shown as 'X'.
 */
package com.pelnevik.building.common.utils

import android.text.method.ReplacementTransformationMethod

/**
 * 输入框中的小写字母显示为大写（身份证号的 x 显示为 X），实际内容不变
 */
class AlphabetReplaceMethod : ReplacementTransformationMethod() {
    override fun getOriginal(): CharArray = CharArray(26) { 'a' + it }

    override fun getReplacement(): CharArray = CharArray(26) { 'A' + it }
}
