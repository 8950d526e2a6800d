/*
 * Int result codes for network responses, per their comments; SUCCESS is 0 and each code is
 * distinct.
 */
package com.pelnevik.building.common.constant

object ApiConstants {
    const val SUCCESS = 0                      //网络请求成功

    const val PASSWORD_ERROR = 10010101        //密码错误

    const val ACCOUNT_FROZEN = 40102           //账号冻结

    const val TOKEN_ERROR = 2011001            //token异常

    const val TOKEN_EXPIRE = 40001             //token过期

    const val SMS_COED_ERROR = 40113           //验证码错误

    /**
     * Unlike the other members this is display text, not a code.
     */
    const val ACCOUNT_FROZEN_MESSAGE = "账号已冻结" //账号已冻结

    const val LABOR_REGISTER_WARN = 20805      //重复警告

    const val LABOR_REGISTER_ERROR = 20806     //历史异常错误

    const val LABOR_ROSTER_EXAMINE_FAILED = 10003     //人员审核失败
}
