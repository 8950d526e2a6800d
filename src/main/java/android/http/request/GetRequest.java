/*
 * Byte-body request fixed to the GET method for the given URI.
 */
package android.http.request;

import java.net.URI;

public class GetRequest  extends BytesRequest{

    public GetRequest(URI uri) {
        setMethod("GET");
        setUri(uri);
    }

}
