/*
 * What a sender needs from a request: its body as bytes, a buffer copy or a stream write, and a
 * response object.
 */
package android.http.request;

import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

public interface Request2<ResultType> {

    boolean hasBody();

    byte[] getBody();

    int readBody(byte[] buffer);

    HttpResponse<ResultType> createResponse();

    void writeBody(OutputStream outputStream) throws IOException;
}
