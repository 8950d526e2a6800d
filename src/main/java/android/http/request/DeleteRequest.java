/*
 * Byte-body request fixed to the DELETE method for the given URI.
 */
package android.http.request;

import java.net.URI;

public class DeleteRequest extends BytesRequest {

    public DeleteRequest(URI uri) {
        setMethod("DELETE");
        setUri(uri);
    }
}
