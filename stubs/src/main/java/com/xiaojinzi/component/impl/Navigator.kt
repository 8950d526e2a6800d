// Stand-in for the xiaojinzi Component router (not served here): builds and runs a page navigation.
package com.xiaojinzi.component.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.error.ignore.ActivityResultException
import com.xiaojinzi.component.support.CallbackAdapter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random

class Navigator internal constructor(private val context: Context?) : Call {

    private var host = ""
    private var path = ""
    private var requestCode: Int? = null
    private val bundle = Bundle()

    fun host(host: String) = apply { this.host = host }

    fun path(path: String) = apply { this.path = path }

    fun hostAndPath(hostAndPath: String) = apply {
        host = hostAndPath.substringBefore('/')
        path = hostAndPath.substringAfter('/', "")
    }

    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int) = apply { bundle.putInt(key, value) }

    fun putLong(key: String, value: Long) = apply { bundle.putLong(key, value) }

    fun putBoolean(key: String, value: Boolean) = apply { bundle.putBoolean(key, value) }

    fun putParcelable(key: String, value: Parcelable?) = apply { bundle.putParcelable(key, value) }

    fun putParcelableArrayList(key: String, value: ArrayList<out Parcelable>?) =
        apply { bundle.putParcelableArrayList(key, value) }

    fun requestCodeRandom() = apply { requestCode = Random.nextInt(1, 0xffff) }

    override fun forward() = navigate(null)

    override fun navigate(callback: CallbackAdapter?) = Router.navigate(request(null), callback)

    /** Opens the page for a result and returns once it came back with RESULT_OK. */
    suspend fun resultCodeMatchAwait(): Unit = suspendCancellableCoroutine { cont ->
        navigateForResult({ code, _ ->
            if (code == Activity.RESULT_OK) cont.resume(Unit)
            else cont.resumeWithException(ActivityResultException("result code $code, expected ${Activity.RESULT_OK}"))
        }, { cont.resumeWithException(it) })
    }

    internal fun navigateForResult(onResult: (Int, Intent?) -> Unit, onError: (Throwable) -> Unit) {
        Router.navigate(request(onResult), object : CallbackAdapter() {
            override fun onError(errorResult: RouterErrorResult) = onError(errorResult.error)
        })
    }

    private fun request(onResult: ((Int, Intent?) -> Unit)?) = RouterRequest(
        context,
        Uri.parse("${Component.requiredConfig().defaultScheme}://$host/$path"),
        Bundle(bundle),
        requestCode,
        onResult,
    )
}
