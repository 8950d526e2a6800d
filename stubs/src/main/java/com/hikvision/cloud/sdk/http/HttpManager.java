// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the SDK's work executor (one background thread) and main-thread executor.
package com.hikvision.cloud.sdk.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private Application application;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public ExecutorService getWorkExecutor() {
        return workExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
