/*
 * Byte-body request fixed to the POST method for the given URI.
 */
package android.http.request;

import java.net.URI;

public class PostRequest extends BytesRequest {

    public PostRequest(URI uri) {
        setMethod("POST");
        setUri(uri);
    }
}
