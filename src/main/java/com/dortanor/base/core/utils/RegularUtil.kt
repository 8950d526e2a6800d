package com.dortanor.base.core.utils

object RegularUtil {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    private val SPACES = Regex(" {2,}")

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    @JvmStatic
    fun isMobileNO(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)

    /** Runs of spaces become one space, ends trimmed. */
    @JvmStatic
    fun formatSpaceStr(content: String): String = content.trim().replace(SPACES, " ")

    /** 13812345678 becomes "138 1234 5678"; other lengths are returned as they are. */
    @JvmStatic
    fun getSpacePhone(mobile: String?): String? =
        if (mobile != null && mobile.length == 11) "${mobile.substring(0, 3)} ${mobile.substring(3, 7)} ${mobile.substring(7)}" else mobile
}
