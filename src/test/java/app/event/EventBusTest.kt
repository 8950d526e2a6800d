/*
 * Tests the shared EventBus singleton. Each listener lists the what codes it wants through
 * getInterest, and a post reaches only the listeners that match. Every listener feeds a blocking
 * queue so the test can wait with timeouts. Because the bus is process-wide, each test ends with
 * cancelAll. The first test shows that cancelAll drops every registration, so later posts reach no
 * one until a listener registers again.
 */
package app.event

import android.os.Message
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SDK-CONFIG: the call SDK's event bus hands each message to the listeners interested in it, once per listener. */
@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    private class Listener(private vararg val whats: Int) : EventListener {
        val got = LinkedBlockingQueue<Int>()
        /**
         * With no codes given, the interest is null, which the listener named deaf relies on.
         */
        override fun getInterest(): Array<Int>? = if (whats.isEmpty()) null else whats.toTypedArray()
        override fun handleMsg(message: Message) {
            got.add(message.what)
        }
    }

    @Test
    fun messagesReachOnlyTheListenersInterestedAndEachListenerRegistersOnce() {
        val bus = EventBus.getInstance()
        val calls = Listener(2001, 2002)
        val board = Listener(2002)
        val deaf = Listener()
        bus.register(calls)
        bus.register(board)
        bus.register(deaf)
        // Registering the same listener a second time must throw IllegalArgumentException, so
        // reaching the catch is the passing path.
        try {
            bus.register(calls)
            fail("registered twice")
        } catch (e: IllegalArgumentException) {
        }
        bus.post(Message.obtain().apply { what = 2001 })
        bus.post(Message.obtain().apply { what = 2002 })
        assertEquals(listOf(2001, 2002), listOf(calls.got.poll(5, TimeUnit.SECONDS), calls.got.poll(5, TimeUnit.SECONDS)))
        assertEquals(2002, board.got.poll(5, TimeUnit.SECONDS))
        // The board listener wants only 2002, so no 2001 may arrive within 200 ms.
        assertNull(board.got.poll(200, TimeUnit.MILLISECONDS))
        // A listener with null interest gets nothing, and a zero timeout just checks the queue.
        assertNull(deaf.got.poll(0, TimeUnit.MILLISECONDS))

        bus.cancelAll()
        bus.post(Message.obtain().apply { what = 2001 })
        assertNull(calls.got.poll(300, TimeUnit.MILLISECONDS))
        // After cancelAll, the same listener can register again without an exception.
        bus.register(calls)
        bus.cancelAll()
    }

    @Test
    fun aListenerStillBusyHoldsNoOtherListenerBack() {
        val bus = EventBus.getInstance()
        val release = CountDownLatch(1)
        val busy = object : EventListener {
            override fun getInterest(): Array<Int> = arrayOf(2003)
            override fun handleMsg(message: Message) {
                // Blocks for up to 5 s unless the latch is released.
                release.await(5, TimeUnit.SECONDS)
            }
        }
        val quick = Listener(2003)
        bus.register(busy)
        bus.register(quick)
        try {
            repeat(2) { bus.post(Message.obtain().apply { what = 2003 }) }
            // Both 2003 messages must reach quick within 2 s while busy is still blocked on the
            // first one, so one slow listener does not delay another.
            assertEquals(listOf(2003, 2003), listOf(quick.got.poll(2, TimeUnit.SECONDS), quick.got.poll(2, TimeUnit.SECONDS)))
        } finally {
            // Runs even when an assertion fails, so busy is never left waiting and the bus is
            // emptied for other tests.
            release.countDown()
            bus.cancelAll()
        }
    }
}
