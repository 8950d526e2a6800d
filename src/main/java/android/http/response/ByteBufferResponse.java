/*
 * Response that collects the reply in memory and exposes it as a ByteBuffer once finish is called.
 */
package android.http.response;

import com.valvirex.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferResponse extends HttpResponse<ByteBuffer> {
    private ByteArrayOutputStream buffer;

    public static HttpResponse fromException(Exception ex) {
        HttpResponse response = new ByteBufferResponse();
        response.exception = ex;
        return response;
    }

    /**
     * Leaves data null if openOutputStream was never called; otherwise wraps every byte written so
     * far.
     */
    @Override
    public void finish() {
        if (buffer != null) {
            IoUtil.closeQuietly(buffer);
            data = ByteBuffer.wrap(buffer.toByteArray());
        }
    }

    @Override
    public OutputStream openOutputStream() {
        // Each call starts a new empty buffer and discards earlier output.
        buffer = new ByteArrayOutputStream();
        return buffer;
    }
}
