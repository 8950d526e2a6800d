package com.pelnevik.building.common.utils

object PasswordEncryptUtil {
    /**
     * 返回加密后的密文
     * @param count 加密次数 默认加密一次
     * @param salt 盐值 默认不加盐
     * */
    fun String.md5(count: Int = 1, salt: String? = null): String{
        var afterMd5 = this
        repeat(count){
            afterMd5 = EncryptUtil.encryptMD5ToString(afterMd5, salt).lowercase()
        }
        return afterMd5.lowercase()
    }

    // The callers also call it as a plain function, with the text first.
    @JvmName("md5Of")
    fun md5(value: String, count: Int = 1, salt: String? = null): String = value.md5(count, salt)
}
