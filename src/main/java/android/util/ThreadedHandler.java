/*
 * Handler that owns its own background HandlerThread, so the messages it handles run on that
 * thread rather than on the caller's; stop ends that thread's loop.
 */
package android.util;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 与子线程相关的 Handler
 */
public final class ThreadedHandler extends Handler {

    private final HandlerThread thread;

    public static ThreadedHandler create(String name, int priority) {
        // The thread is started before the constructor asks for its looper, because
        // HandlerThread.getLooper returns a looper only for a started thread.
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public static ThreadedHandler create(String name, int priority, Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    private ThreadedHandler(HandlerThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    /**
     * The caller must pass a thread that has already been started.
     */
    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public void stop() {
        stopAboveApi18();

        thread.quit();
    }

    @TargetApi(18)
    protected void stopAboveApi18() {
        thread.quitSafely();
    }
}
