/*
 * Base for bus routers. Each instance starts its own HandlerThread at foreground priority when
 * constructed, post queues messages onto it, and handleMessage passes each one to the subclass's
 * process, catching any Exception so that a failing message is logged and the thread keeps
 * running.
 */
package app.event;

import android.log.L;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

public abstract class HandlerRouter implements Handler.Callback {

    protected final String tag;
    protected LooperHandler handler;

    protected HandlerRouter(String tag) {
        this.tag = tag;
        L.i(tag, "init " + tag + " AbsRouter.");
        handler = LooperHandler.create(this.tag, Process.THREAD_PRIORITY_FOREGROUND, this);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void post(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    // Handler.Callback
    @Override
    public boolean handleMessage(Message msg) {
        L.i(tag, "handleMessage: " + msg.what);
        try {
            process(msg);
        } catch (Exception e) {
            L.e(tag, "error in handle message, what: " + msg.what + ", arg1: "
                    + msg.arg1 + ", exception: " + e.toString());
        }
        // Returning true marks the message as handled, so Handler's own handleMessage is not
        // called.
        return true;
    }

    protected abstract void process(Message msg);

    // Handler running on its own HandlerThread
    static class LooperHandler extends Handler {

        private LooperHandler(HandlerThread handlerThread, Callback callback) {
            super(handlerThread.getLooper(), callback);
        }

        public static LooperHandler create(String tag, int priority, Callback callback) {
            HandlerThread handlerThread = new HandlerThread(tag, priority);
            // The thread must be started before the handler is built, because getLooper returns
            // null for a thread that has not started.
            handlerThread.start();
            return new LooperHandler(handlerThread, callback);
        }

    }

}
