/*
 * Handles login and an app-signature check against the server for the login View. login sends
 * ApiLogin, copies the entered phone and password onto the returned UserInfo, and hands it to
 * loginSuccess. The signature check hashes the app's first signing certificate with MD5 into
 * lowercase hex. It skips the request when no value is obtained, passes the returned list to the
 * View, and only logs failures.
 */
package com.pelnevik.building.presenter

import android.content.Context
import android.content.pm.PackageManager
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.contract.LoginContract
import com.pelnevik.building.data.api.ApiLogin
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import java.security.MessageDigest
import javax.inject.Inject

class LoginPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<LoginContract.View>(), LoginContract.Presenter {

    private val retrofitHelper = mRetrofitHelper


    // 获取应用签名的 MD5
    private fun getSignatureMd5(context: Context): String? {
        // Returns null for a missing package, an absent or empty signature array, or any other
        // exception, so the caller only has to handle null. Only signatures[0] is hashed, and any
        // further signers are ignored.
        return try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            if (signatures != null && signatures.isNotEmpty()) {
                val signature = signatures[0]
                val md = MessageDigest.getInstance("MD5")
                md.update(signature.toByteArray())
                val digest = md.digest()
                // MD5 yields 16 bytes, so the joined result is always 32 hex characters.
                digest.joinToString("") { toHexByte(it) }
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // 记录错误日志
            LogUtil.e("SignatureMD5 Package not found: ${e.message}")
            null
        } catch (e: Exception) {
            // 记录错误日志
            LogUtil.e("SignatureMD5 Failed to get signature MD5: ${e.message}")
            null
        }
    }

    private fun toHexByte(b: Byte): CharSequence {
        // A Byte is formatted by Java's Formatter, which treats a negative byte as unsigned for
        // %x. So -1 becomes "ff" and 10 becomes "0a", always two digits per byte.
        return "%02x".format(b)
    }

    override fun checkMinmetalsEnv(context: Context) {
        val appSignatureMD5 = getSignatureMd5(context)
        LogUtil.e("appSignatureMD5: $appSignatureMD5")
        // A null or empty digest means no request and no View callback at all.
        if (appSignatureMD5.isNullOrEmpty()) return
        val disposable = retrofitHelper
                .checkMinmetalsEnv(appSignatureMD5)
                .dataConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<List<MinmetalsEnvItem>>(mView!!) {
                    override fun onNext(list: List<MinmetalsEnvItem>) {
                        mView?.onMinmetalsEnvSuccess(list)
                    }

                    // Overriding onError without calling super means the View is not told about
                    // failures here. Only the log line is written.
                    override fun onError(t: Throwable) {
                        LogUtil.e("checkMinmetalsEnv error: ${t.message}")
                    }
                })
        addSubscribe(disposable)
    }

    override fun login(apiLogin: ApiLogin) {
        mView?.showProgress()
        val disposable = retrofitHelper
                .accountLogin(apiLogin)
                .dataConvert()
                .map {
                    // Overwrites account and password on the server's UserInfo with the request's
                    // phone and password, so loginSuccess receives them along with the server
                    // data.
                    it.apply {
                        account = apiLogin.phone
                        password = apiLogin.password
                    }
                }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<UserInfo>(mView!!) {
                    override fun onNext(token: UserInfo) {
                        mView?.loginSuccess(token)
                    }
                })
        addSubscribe(disposable)
    }
}
