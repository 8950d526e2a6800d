// Stand-in for the xiaojinzi Component router (not served here): route tables and the navigation engine.
package com.xiaojinzi.component.impl

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.error.ignore.ActivityResultException
import com.xiaojinzi.component.error.ignore.InterceptorNotFoundException
import com.xiaojinzi.component.error.ignore.TargetActivityNotFoundException
import com.xiaojinzi.component.impl.interceptor.InterceptorBean
import com.xiaojinzi.component.support.CallbackAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

object Router {

    private val routes = HashMap<String, RouterBean>()
    private val regexRoutes = LinkedHashMap<String, RouterBean>()
    private val interceptorClasses = HashMap<String, KClass<out RouterInterceptor>>()
    private val globalInterceptors = ArrayList<InterceptorBean>()
    private val interceptors = HashMap<KClass<out RouterInterceptor>, RouterInterceptor>()

    // Navigation runs on the main thread, at once when already there.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun with(context: Context?) = Navigator(context)

    fun with(fragmentFlag: String) = FragmentNavigator(fragmentFlag)

    internal fun register(module: ModuleImpl) {
        module.initRouterList().forEach { routes[it.uri] = it }
        regexRoutes.putAll(module.initRegExRouterMap())
        interceptorClasses.putAll(module.initInterceptor())
        globalInterceptors.addAll(module.initGlobalInterceptor())
    }

    /** Runs the global, then the page interceptors, then starts the page; the outcome goes to [callback]. */
    internal fun navigate(request: RouterRequest, callback: CallbackAdapter?) {
        scope.launch {
            try {
                val result = RealChain(interceptorsFor(request), 0, request).proceed(request)
                callback?.onSuccess(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (callback != null) callback.onError(RouterErrorResult(e))
                else Log.w("Router", "navigation to ${request.uri} failed", e)
            }
        }
    }

    private fun findRoute(uri: String): RouterBean? =
        routes[uri] ?: regexRoutes.entries.firstOrNull { Regex(it.key).matches(uri) }?.value

    private fun interceptorsFor(request: RouterRequest): List<RouterInterceptor> {
        val page = findRoute(request.uri.toString())?.pageInterceptors.orEmpty()
            .sortedByDescending { it.priority }
            .map {
                val kClass = it.internalInterceptor ?: interceptorClasses[it.interceptorName]
                    ?: throw InterceptorNotFoundException("no interceptor named ${it.interceptorName}")
                interceptors.getOrPut(kClass) { kClass.java.getDeclaredConstructor().newInstance() }
            }
        return globalInterceptors.sortedByDescending { it.priority }.map { it.interceptor } + page
    }

    private fun start(request: RouterRequest): RouterResult {
        val route = findRoute(request.uri.toString())
            ?: throw TargetActivityNotFoundException("no page for ${request.uri}")
        val context = request.rawContext ?: request.rawOrTopAliveActivity ?: Component.application
        val intent = Intent(context, route.targetClass.java).putExtras(request.bundle)
        val onResult = request.onResult
        if (onResult == null) {
            if (context.findActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            val requestCode = request.requestCode
                ?: throw ActivityResultException("a result needs requestCodeRandom()")
            val activity = context.findActivity() as? ComponentActivity
                ?: request.rawOrTopAliveActivity as? ComponentActivity
                ?: throw ActivityResultException("no activity to receive the result of ${request.uri}")
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = activity.activityResultRegistry.register(
                "router#$requestCode", ActivityResultContracts.StartActivityForResult()
            ) {
                launcher?.unregister()
                onResult(it.resultCode, it.data)
            }
            launcher.launch(intent)
        }
        return RouterResult(request)
    }

    private class RealChain(
        private val interceptors: List<RouterInterceptor>,
        private val index: Int,
        private val request: RouterRequest,
    ) : RouterInterceptor.Chain {

        override fun request() = request

        override suspend fun proceed(request: RouterRequest): RouterResult =
            if (index < interceptors.size) {
                interceptors[index].intercept(RealChain(interceptors, index + 1, request)) ?: RouterResult(request)
            } else {
                start(request)
            }
    }
}
