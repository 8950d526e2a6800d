/*
 * Process-wide message bus. getInstance returns one lazily created instance, register wraps each
 * listener in an Observer with its interest codes, and process, running on the bus thread, hands a
 * copy of each message to every live observer interested in its what code. Each Observer owns its
 * own HandlerThread, so listeners receive messages off the bus thread and apart from each other.
 * Listeners are held only weakly, and a collected one is pruned on the next dispatch; register and
 * process share one lock, so the set never changes during a dispatch.
 */
package app.event;

import android.log.L;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class EventBus extends HandlerRouter {

    private final HashSet observers = new HashSet<>();

    protected EventBus(String tag) {
        super(tag);
    }

    public static EventBus getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * A null interest array is logged and the listener is not added. A listener already registered
     * as the same instance, compared by identity rather than equals, throws
     * IllegalArgumentException.
     */
    public synchronized void register(EventListener observer){
        Integer[] interest = observer.getInterest();
        if (interest == null) {
            L.e(tag, "register event observer for " + observer.getClass().getSimpleName() + " dismiss.");
            return;
        }
        L.i(tag, "register event observer for " + observer.getClass().getSimpleName());

        for (Observer o : (HashSet<Observer>) observers) {
            if (o.matches(observer)) {
                throw new IllegalArgumentException(observer.getClass().getSimpleName() + " has registered.");
            }
        }
        observers.add(new Observer(observer, interest));
    }

    @Override
    protected synchronized void process(Message msg) {
        int what = msg.what;

        // Removing dead observers through the iterator avoids a ConcurrentModificationException
        // during the loop.
        Iterator msgIterator = observers.iterator();
        while (msgIterator.hasNext()) {
            Observer item = (Observer) msgIterator.next();
            if (item.isAlive()) {
                if (item.isInterested(what)) {
                    // Each observer gets its own copy on its own thread, because the bus looper
                    // recycles msg once this returns. The copy still shares msg.obj.
                    item.post(Message.obtain(msg));
                }
            } else {
                // Remove garbage
                msgIterator.remove();
            }
        }
    }

    @Override
    public void cancelAll() {
        // Drops pending messages on the bus and on every observer, then forgets all registrations,
        // so listeners must register again to receive anything.
        super.cancelAll();
        if (!observers.isEmpty()) {
            Iterator msgIterator = observers.iterator();
            while (msgIterator.hasNext()) {
                Observer item = (Observer) msgIterator.next();
                item.cancelAll();
            }
        }
        observers.clear();
    }

    static class Observer extends HandlerRouter {

        private final WeakReference<EventListener> listenerRef;
        private final Integer[] interests;

        protected Observer(EventListener listener, Integer[] interests) {
            super(listener.getClass().getSimpleName());
            listenerRef = new WeakReference<>(listener);
            this.interests = interests;
        }

        @Override
        protected void process(Message msg) {
            EventListener observer = listenerRef.get();
            if (observer != null) {
                observer.handleMsg(msg);
            }
        }

        public boolean isAlive() {
            return (listenerRef != null && listenerRef.get() != null);
        }

        public boolean matches(EventListener listener) {
            return (listenerRef != null && listener == listenerRef.get());
        }

        public boolean isInterested(int what) {
            if (interests == null) {
                return false;
            }
            for (int i : interests) {
                if (i == what) {
                    return true;
                }
            }
            return false;
        }
    }

    private static abstract class Holder{
        private static final EventBus INSTANCE = new EventBus("EventBus");
    }

}
