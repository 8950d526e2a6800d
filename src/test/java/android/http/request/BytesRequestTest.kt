package android.http.request

import java.io.ByteArrayOutputStream
import java.net.URI
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** SDK-HTTP: a request writes its body, its response collects the bytes written to it. */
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
        response.setCode(201)
        assertTrue(response.isSuccess)
        assertArrayEquals("ok".toByteArray(), response.data.array())
        assertFalse(GetRequest(URI.create("http://sdkapi.example/")).hasBody())
    }
}
