/*
 * Holds the settings every request shares: target URI, method name, gateway parameters, headers,
 * two timeouts and an enabled flag. Each instance starts with its own copy of a class-wide default
 * header map, so subclasses only need to set the method, URI and body.
 */
package android.http.request;

import com.valvirex.sdk.model.GateWayParams;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRequest<T> implements Request2<T> {
    /**
     * Class-wide defaults copied into each new request's headers; entries added through
     * putDefaultHeader reach only requests constructed afterwards.
     */
    private static final Map<String, String> defaultHeaders = new HashMap<String, String>();

    static {
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Accept-Charset", "UTF-8");
        defaultHeaders.put("Accept-Encoding", "gzip");
        // Turns a locale string such as en_US into the en-US form.
        defaultHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        defaultHeaders.put("Content-Type", "application/json;charset=UTF-8");
    }

    private URI uri;
    private String method;
    /**
     * 网关参数
     */
    private GateWayParams gateway;
    /**
     * 请求头
     */
    private Map<String, String> headers = new HashMap<String, String>(defaultHeaders);

    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;

    private String apiType;

    private boolean enabled;

    public void setVerbose(boolean value) {
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public GateWayParams getGateway() {
        return gateway;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getApiType() {
        return apiType;
    }

    public String getMethod() {
        return method;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public URI getUri() {
        return uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void putDefaultHeader(String key, String value) {
        defaultHeaders.put(key, value);
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    /**
     * Replaces the whole map, which drops the copied defaults unless the given map includes them.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setGateway(GateWayParams gateway) {
        this.gateway = gateway;
    }
}
