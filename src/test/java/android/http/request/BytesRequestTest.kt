/*
 * Checks the SDK's request classes against in-memory streams. A POST copies its body into the
 * stream given to writeBody, and its response collects whatever is written to its output stream,
 * readable as a buffer after finish. The second test sets a default header before it builds the
 * PUT and DELETE requests, and the assertions expect both to carry it.
 */
package android.http.request

import java.io.ByteArrayOutputStream
import java.net.URI
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import android.http.response.ByteBufferResponse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * SDK-HTTP: a request writes its body, its response collects the bytes written to it; each method's request takes
 * the default headers and reads its body into a buffer; a failed response keeps its exception.
 */
class BytesRequestTest {

    @Test
    fun aPostWritesItsBodyAndItsResponseKeepsTheBytesReceived() {
        val post = PostRequest(URI.create("http://sdkapi.example/api/rest/v1"))
        post.body = """{"a":1}""".toByteArray()
        val sent = ByteArrayOutputStream()
        post.writeBody(sent)
        assertEquals(listOf("POST", """{"a":1}""", "application/json;charset=UTF-8"),
            listOf(post.method, sent.toString(), post.headers["Content-Type"]))

        val response = post.createResponse()
        response.openOutputStream().write("ok".toByteArray())
        response.finish()
        // The code is set after finish, and 201 is expected to count as success.
        response.setCode(201)
        assertTrue(response.isSuccess)
        assertArrayEquals("ok".toByteArray(), response.data.array())
        // A request whose body was never assigned reports no body.
        assertFalse(GetRequest(URI.create("http://sdkapi.example/")).hasBody())
    }

    @Test
    fun eachMethodTakesTheDefaultHeadersAndReadsItsBodyIntoABuffer() {
        BaseRequest.putDefaultHeader("X-Sdk", "1")
        val put = PutRequest(URI.create("http://sdkapi.example/a"))
        val delete = DeleteRequest(URI.create("http://sdkapi.example/a/1"))
        assertEquals(listOf("PUT", "DELETE"), listOf(put.method, delete.method))
        assertEquals(listOf("1", "1", "application/json"), listOf(put.headers["X-Sdk"], delete.headers["X-Sdk"], delete.headers["Accept"]))
        put.body = "abcdef".toByteArray()
        val buffer = ByteArray(4)
        // The six-byte body fills only the four-byte buffer, so the count is 4 and the text is
        // "abcd".
        assertEquals(4, put.readBody(buffer))
        assertEquals("abcd", String(buffer))
        // With no body, the count is 0 and the buffer keeps "abcd".
        assertEquals(0, delete.readBody(buffer))
        assertTrue(put.hasBody())
        assertFalse(delete.hasBody())

        // A response built from an exception keeps that exception and has null data, even after it
        // gets a code and is finished.
        val failed = ByteBufferResponse.fromException(IllegalStateException("refused"))
        failed.setCode(404)
        failed.finish()
        assertFalse(failed.isSuccess)
        assertNull(failed.data)
        assertEquals("refused", failed.exception.message)
    }
}
