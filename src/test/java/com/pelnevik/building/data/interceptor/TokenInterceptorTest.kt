/*
 * Runs the app's three OkHttp interceptors against a local JDK HttpServer, so the token handling
 * is checked without the app's backend. setUp registers two endpoints. The notice count answers
 * with count 3 only when the access-token header equals validToken, and with code 40001 otherwise.
 * The refresh endpoint returns validToken and refresh-2 only for the query refreshToken=refresh-1.
 * setUp then stores access-1 and refresh-1, so every call starts with an access token the server
 * refuses; call builds a fresh client per request, and each test inspects what the server
 * recorded.
 */
package com.pelnevik.building.data.interceptor

import com.dortanor.base.core.common.CoreApplication
import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.ext.putString
import com.dortanor.base.core.rx.RxBus
import com.pelnevik.building.common.event.BaseEvent
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

class TokenTestApplication : CoreApplication()

/** Every request carries the stored token; an expired token is refreshed once and the request sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TokenTestApplication::class)
class TokenInterceptorTest {
    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's handler appends from the server's own thread while the
     * test thread reads the list afterwards.
     */
    private val seenTokens = Collections.synchronizedList(mutableListOf<String?>())
    /**
     * One map per notice-count request, from each of the six header names to its first value, or
     * null when the interceptors did not add it.
     */
    private val seenHeaders = Collections.synchronizedList(mutableListOf<Map<String, String?>>())
    /**
     * The only token the count endpoint accepts and the one the refresh endpoint hands out; it
     * differs from the stored access-1, so the first request is always refused.
     */
    private var validToken = "access-2"

    private fun send(exchange: HttpExchange, json: String) {
        val body = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // Passing the exact body length makes the server send a fixed Content-Length instead of a
        // chunked body.
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which call reads back from server.address;
        // backlog 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/mobile/v1/notice/count") { exchange ->
            val token = exchange.requestHeaders.getFirst("access-token")
            seenTokens.add(token)
            seenHeaders.add(
                listOf("User-Agent", "version", "client", "client-type", "os-version", "os-model")
                    .associateWith { exchange.requestHeaders.getFirst(it) }
            )
            if (token == validToken) send(exchange, """{"code":0,"message":"ok","data":{"count":3}}""")
            else send(exchange, """{"code":40001,"message":"token expired"}""")
        }
        server.createContext("/api/mobile/v1/token/refresh") { exchange ->
            if (exchange.requestURI.query == "refreshToken=refresh-1") {
                send(exchange, """{"code":0,"message":"ok","data":{"accessToken":"$validToken","refreshToken":"refresh-2"}}""")
            } else {
                send(exchange, """{"code":40001,"message":"refresh token expired"}""")
            }
        }
        server.start()
        // Stored after the server starts and before any call, so both tests begin with the refused
        // access-1.
        putString("sp_login_access_token", "access-1")
        putString("sp_login_refresh_token", "refresh-1")
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once, without waiting for exchanges to finish.
        server.stop(0)
    }

    private fun call(): String {
        // Application interceptors run in the order added, each handing the request on to the
        // next, so TokenInterceptor sees the request after the other two.
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(SignatureConfigInterceptor())
            .addInterceptor(TokenInterceptor())
            .build()
        val request = Request.Builder()
            .url("http://127.0.0.1:${server.address.port}/api/mobile/v1/notice/count")
            .build()
        // use closes the response once its body is read as a string.
        return client.newCall(request).execute().use { it.body!!.string() }
    }

    @Test
    fun expiredTokenIsRefreshedAndRequestRepeated() {
        val body = call()

        assertTrue(body, body.contains("\"count\":3"))
        // Exactly two requests reach the count endpoint: access-1 refused, then access-2 after the
        // refresh; a further retry would add a third entry.
        assertEquals(listOf("access-1", "access-2"), seenTokens.toList())
        assertEquals("access-2", "sp_login_access_token".getString())
        assertEquals("refresh-2", "sp_login_refresh_token".getString())
        // Only the first request's headers are checked; each of the six must be present and
        // non-empty.
        seenHeaders.first().forEach { (name, value) -> assertTrue(name, !value.isNullOrEmpty()) }
    }

    @Test
    fun failedRefreshPostsLogout() {
        putString("sp_login_refresh_token", "refresh-old")
        val events = mutableListOf<Long>()
        // Collects the code of every BaseEvent posted while the call runs; it is disposed straight
        // after the call so only that call's events are counted.
        val disposable = RxBus.toFlowable(BaseEvent::class.java).subscribe { events.add(it.code) }

        val body = call()
        disposable.dispose()

        assertTrue(body, body.contains("40001"))
        // After the refused refresh the count request is not sent again, so only access-1 was
        // seen.
        assertEquals(listOf("access-1"), seenTokens.toList())
        // Exactly one event is expected, with this code.
        assertEquals(listOf(0x10000001L), events)
    }
}
