/*
 * Base result of an HTTP call: status code, URL, response headers, a typed payload and any
 * exception. Subclasses supply openOutputStream, where the body is written, and finish, which
 * turns what was written into data.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Http响应对象
 */
public abstract class HttpResponse<T> {
    private int code;
    private String url;
    private Map<String, String> headers = new HashMap<String, String>();

    protected T data;
    protected Exception exception;
    protected String apiType;

    public void setCode(int code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Only 200 and 201 count as success, so 204 or any 3xx reads as failure, as does the default
     * code 0 of a response that was never given a code.
     */
    public boolean isSuccess() {
        return code == 200 || code == 201;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", data=" + data +
                ", exception=" + exception +
                ", apiType=" + apiType +
                '}';
    }

    public abstract void finish();

    /**
     * A repeated name replaces the earlier value and returns it; a new name returns null.
     */
    public String putHeader(String name, String value) {
        return headers.put(name, value);
    }

    public abstract OutputStream openOutputStream();

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getApiType() {
        return apiType;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
