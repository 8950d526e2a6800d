/*
 * Tests WhiteBoardModule against EventBus and a small in-process WebSocket server. Share
 * signalling goes through handleShareMessage as JSON whose whiteboardData string holds the action
 * and board URL, and whose whiteboardReason carries a STATE code. With 403 the module posts 15003
 * and annotation stays inactive. With 200 it connects to the URL, and its first frame has type 1.
 * A direct connect sends type 6, forwards each page message as 15001 and answers it with type 3,
 * and gathers drawing lines into one 15005 list.
 */
package app.websocket

import android.os.Looper
import android.os.Message
import app.event.EventBus
import app.event.EventListener
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SDK-WHITEBOARD: the whiteboard websocket (texts both ways, events 15001 and 15005) and share signalling (15003). */
@RunWith(RobolectricTestRunner::class)
class WhiteBoardModuleTest {

    @Test
    fun aRefusedShareClosesTheWhiteboard() {
        val events = LinkedBlockingQueue<Int>()
        val listener = object : EventListener {
            // All four codes are watched, so any event at all ends the wait loop. The first one is
            // expected to be 15003.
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
        // The event may depend on main-looper work, so the looper is idled in short sleeps for up
        // to 5 s.
        val deadline = System.currentTimeMillis() + 5000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(15003, events.poll(1, TimeUnit.SECONDS))
        assertFalse(module.isAnnotationActive)
        module.release()
    }

    /** An accepted share start is pending before the board connects, so the board's first message opens it. */
    @Test
    fun anAcceptedShareOpensTheWhiteboard() {
        val server = BoardServer()
        val module = WhiteBoardModule()
        // The URL carries the local server's port, so the module's connection reaches BoardServer.
        module.handleShareMessage("u1",
            """{"callIndex":"1","whiteboardData":"{\"action\":\"start\",\"url\":\"ws://127.0.0.1:${server.port}/sharing/1?a=1\"}","whiteboardReason":"STATE:200"}""",
            "")
        // type 1 opens the board (type 6 would close it)
        assertEquals(1, org.json.JSONObject(server.received.poll(5, TimeUnit.SECONDS)!!).getInt("type"))
        module.release()
        server.close()
    }

    /**
     * This queue and listener are used only by the third test, which registers the listener
     * itself.
     */
    private val events = LinkedBlockingQueue<List<Any?>>()
    private val listener = object : EventListener {
        override fun getInterest(): Array<Int> = arrayOf(15001, 15005)
        override fun handleMsg(message: Message) {
            events.add(listOf(message.what, message.obj))
        }
    }

    @Test
    fun theBoardTalksToItsWebsocketAndPostsWhatArrives() {
        EventBus.getInstance().register(listener)
        val server = BoardServer()
        val module = WhiteBoardModule()
        module.connect("ws://127.0.0.1:${server.port}/wb")
        // Frames from the module end in a newline, and type 6 is its first frame on connect.
        assertEquals("{\"type\":6}\n", server.received.poll(5, TimeUnit.SECONDS))
        assertTrue(module.isAnnotationActive)

        val pages = """{"type":7,"p":["wb/0","wb/1"],"c":1}"""
        server.send(pages)
        // The page text is posted as 15001 with the raw string as obj, and the module then replies
        // with type 3.
        assertEquals(listOf<Any>(15001, pages), events.poll(5, TimeUnit.SECONDS))
        assertEquals("{\"type\":3}\n", server.received.poll(5, TimeUnit.SECONDS))

        server.send("""{"type":1,"l":"a"}""")
        server.send("""{"type":1,"l":"b"}""")
        // The real sleep lets the socket side receive both lines. Advancing the looper by 300 ms
        // then passes the 200 ms delay, so both lines go out as a single list in arrival order.
        Thread.sleep(500) // both lines arrive; the batch goes out 200 ms (the looper clock) after the last
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(listOf<Any>(15005, listOf("""{"type":1,"l":"a"}""", """{"type":1,"l":"b"}""")), events.poll(5, TimeUnit.SECONDS))

        module.postWhiteBoardMessage("""{"type":2}""")
        assertEquals("{\"type\":2}\n", server.received.poll(5, TimeUnit.SECONDS))
        module.release()
        server.close()
    }

    /** A websocket server on a free local port: takes text frames into [received], sends plain text frames. */
    private class BoardServer {
        /**
         * Port 0 picks a free port, and the server listens on loopback only with a backlog of one.
         */
        private val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val port = socket.localPort
        val received = LinkedBlockingQueue<String>()
        /**
         * Volatile because the accept thread writes it and send reads it on the test thread. It
         * stays null until the handshake is written, so send must not run before then.
         */
        @Volatile private var out: OutputStream? = null

        init {
            // A daemon thread, so a client that never connects cannot keep the JVM alive.
            Thread {
                val client: Socket = socket.accept()
                val input = DataInputStream(client.getInputStream())
                val head = StringBuilder()
                // Reads one byte at a time until the blank line that ends the HTTP headers.
                while (!head.endsWith("\r\n\r\n")) head.append(input.read().toChar())
                val key = Regex("Sec-WebSocket-Key: (.*)\r\n", RegexOption.IGNORE_CASE).find(head)!!.groupValues[1].trim()
                // The accept value is the Base64 of the SHA-1 of the client key joined with the
                // fixed GUID, as the WebSocket handshake requires.
                val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
                out = client.getOutputStream().apply {
                    write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
                    flush()
                }
                while (true) {
                    // A read of -1 at end of stream ends the loop, and the low four bits of the
                    // first byte are the opcode.
                    val opcode = input.read().takeIf { it >= 0 }?.and(0x0f) ?: break
                    // The low seven bits give the length, and the mask bit is dropped because
                    // client frames are always masked.
                    var length = (input.read() and 0x7f).toLong()
                    // A length of 126 means the real length is in the next two bytes, and 127
                    // means it is in the next eight.
                    if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
                    val mask = ByteArray(4).also { input.readFully(it) }
                    val payload = ByteArray(length.toInt()).also { input.readFully(it) }
                    // Unmasks by XOR with the mask byte at position i mod 4, so byte 5 uses
                    // mask[1].
                    for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                    // Only text frames are queued, a close frame ends the loop, and any other
                    // opcode is skipped.
                    if (opcode == 1) received.add(String(payload))
                    if (opcode == 8) break
                }
            }.apply { isDaemon = true }.start()
        }

        fun send(text: String) {
            val bytes = text.toByteArray()
            // Synchronized so that header and payload writes from two senders cannot interleave.
            synchronized(this) {
                // 0x81 marks a final text frame. The length takes a single unmasked byte, so the
                // text must stay under 126 bytes.
                out!!.write(byteArrayOf(0x81.toByte(), bytes.size.toByte()))
                out!!.write(bytes)
                out!!.flush()
            }
        }

        fun close() = socket.close()
    }
}
