/*
 * Checks that NetworkStateReceiver posts a NetworkState as EventBus message 1000, once from the
 * connectivity service's active network when it is built and again after a connectivity broadcast.
 * The listener copies each message's obj into a blocking queue, and the test polls it with a
 * timeout instead of reading it straight away.
 */
package app.call

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Message
import android.util.NetworkState
import app.event.EventBus
import app.event.EventListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SDK-NETSTATE: the receiver posts the network state (EventBus what 1000) when made and on each change. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateReceiverTest {

    @Test
    fun theCurrentStateAndEachChangeArePostedOnTheEventBus() {
        val context = RuntimeEnvironment.getApplication()
        val states = LinkedBlockingQueue<Any>()
        val listener = object : EventListener {
            override fun getInterest(): Array<Int> = arrayOf(1000)
            override fun handleMsg(message: Message) {
                states.add(message.obj)
            }
        }
        // The listener must be registered before the receiver is built, or the first post is
        // missed.
        EventBus.getInstance().register(listener)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)

        val receiver = NetworkStateReceiver(context)
        // Robolectric supplies a default active network, so the first state is connected and
        // carries that network's type.
        assertEquals(NetworkState(true, connectivity.activeNetworkInfo!!.type), states.poll(5, TimeUnit.SECONDS))

        // With no active network, the next post is expected to be disconnected with type -1.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NetworkState(false, -1), states.poll(5, TimeUnit.SECONDS))
        receiver.unregister()
    }
}
