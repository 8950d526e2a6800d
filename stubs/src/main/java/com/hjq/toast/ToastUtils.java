// Stand-in for ToastUtils 10.x (com.hjq.toast, not served here): shows android Toasts on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;

import com.hjq.toast.config.IToast;

/**
 * Each call shows a new Toast at once, without cancelling the one on screen as the library's
 * default immediate strategy does.
 */
public final class ToastUtils {

    private static Application application;
    private static ToastStrategy strategy;

    private ToastUtils() {
    }

    public static void init(Application application, ToastStrategy strategy) {
        ToastUtils.application = application;
        ToastUtils.strategy = strategy;
    }

    public static boolean isInit() {
        return application != null && strategy != null;
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable show = () -> {
            IToast toast = strategy.createToast(application);
            toast.setText(text);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void show(@StringRes int id) {
        show(application.getText(id));
    }

    /** Shows only in a debuggable build. */
    public static void debugShow(CharSequence text) {
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(text);
        }
    }

    public static void debugShow(@StringRes int id) {
        debugShow(application.getText(id));
    }
}
