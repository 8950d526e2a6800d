/*
 * Installs one shared RxErrorConsumer as RxJava's global error handler, set to drop the component
 * library's navigation, activity-result, interceptor, service, fragment and related exceptions. It
 * also exposes the same cause-chain test to callers.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.error.FragmentNotFoundException;
import com.xiaojinzi.component.error.RxJavaException;
import com.xiaojinzi.component.error.ServiceInvokeException;
import com.xiaojinzi.component.error.ServiceNotFoundException;
import com.xiaojinzi.component.error.UnknowException;
import com.xiaojinzi.component.error.ignore.ActivityResultException;
import com.xiaojinzi.component.error.ignore.InterceptorNotFoundException;
import com.xiaojinzi.component.error.ignore.NavigationException;
import com.xiaojinzi.component.error.ignore.TargetActivityNotFoundException;

import io.reactivex.plugins.RxJavaPlugins;

public class RxErrorIgnoreUtil {

    /**
     * 跟组件相关的异常,需要忽略掉
     */
    private static final Class[] ignoredExceptions = new Class[]{
            NavigationException.class,
            ActivityResultException.class,
            TargetActivityNotFoundException.class,
            InterceptorNotFoundException.class,
            ServiceNotFoundException.class,
            FragmentNotFoundException.class,
            ServiceInvokeException.class,
            RxJavaException.class,
            UnknowException.class
    };

    /**
     * The earlier handler is read once, when this class initializes. A handler set on
     * RxJavaPlugins after that point but before ignoreError() runs is replaced rather than
     * wrapped. If no handler was set, the delegate is null and errors that are not ignored are
     * rethrown.
     */
    private static final RxErrorConsumer errorConsumer = new RxErrorConsumer(RxJavaPlugins.getErrorHandler(), ignoredExceptions);

    /**
     * 将 RxJava 全局的错误处理替换为忽略组件相关异常的处理者
     */
    public static void ignoreError() {
        RxJavaPlugins.setErrorHandler(errorConsumer);
    }

    /**
     * 是否是框架忽略的错误
     */
    public static boolean isIgnore(@NonNull Throwable e) {
        return errorConsumer.isIgnore(e);
    }

}
