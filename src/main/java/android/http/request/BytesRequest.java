/*
 * Request whose optional body is a byte array sent unchanged; replies are gathered by a
 * ByteBufferResponse into a ByteBuffer.
 */
package android.http.request;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BytesRequest extends BaseRequest<ByteBuffer> {
    private byte[] body;

    /**
     * Copies from offset 0 as many bytes as fit: a 10-byte body and a 4-byte buffer give the first
     * 4 and return 4, and repeated calls return that same prefix; a null body gives 0.
     */
    @Override
    public int readBody(byte[] buffer) {
        if (body != null) {
            final int actualSize = Math.min(body.length, buffer.length);
            System.arraycopy(body, 0, buffer, 0, actualSize);
            return actualSize;
        }

        return 0;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public HttpResponse<ByteBuffer> createResponse() {
        return new ByteBufferResponse();
    }

    @Override
    public void writeBody(OutputStream outputStream) throws IOException {
        if (body != null) {
            outputStream.write(body);
            outputStream.flush();
        }
    }

    @Override
    public boolean hasBody() {
        return body != null && body.length > 0;
    }
}
