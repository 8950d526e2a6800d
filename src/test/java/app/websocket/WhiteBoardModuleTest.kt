package app.websocket

import android.os.Looper
import android.os.Message
import app.event.EventBus
import app.event.EventListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SDK-WHITEBOARD: share signalling that the server refuses closes the whiteboard (EventBus what 15003). */
@RunWith(RobolectricTestRunner::class)
class WhiteBoardModuleTest {

    @Test
    fun aRefusedShareClosesTheWhiteboard() {
        val events = LinkedBlockingQueue<Int>()
        val listener = object : EventListener {
            override fun getInterest(): Array<Int> = arrayOf(15001, 15002, 15003, 15005)
            override fun handleMsg(message: Message) {
                events.add(message.what)
            }
        }
        EventBus.getInstance().register(listener)
        val module = WhiteBoardModule()
        module.handleShareMessage("u1",
            """{"callIndex":"1","whiteboardData":"{\"action\":\"start\",\"url\":\"ws://wb.example/sharing/1?a=1\"}","whiteboardReason":"STATE:403"}""",
            "")
        val deadline = System.currentTimeMillis() + 5000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(15003, events.poll(1, TimeUnit.SECONDS))
        assertFalse(module.isAnnotationActive)
        module.release()
    }
}
