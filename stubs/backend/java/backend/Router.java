// Stand-in for the backend's request routing: method + path -> handler, answered in the app's envelope (common.data.net.DataResponse).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.constant.ApiConstants;
import com.pelnevik.building.common.constant.Constants;
import com.pelnevik.building.common.data.net.DataResponse;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router {

    /** Returns the response's data (null for a plain BaseResponse; a byte[] is sent as it is, a file) or throws an ApiError. */
    interface Handler {
        Object handle(Call call);
    }

    /** A failure the app reads from the envelope: code and message, HTTP 200 as the app expects. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query, its JSON body, and the user its access token names. */
    final class Call {
        private final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();
        private final String body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String query(String name) {
            return query.get(name);
        }

        /** The body as the app's own request class, e.g. ApiLogin. */
        <T> T body(Class<T> type) {
            T value = GSON.fromJson(body, type);
            if (value == null) throw new ApiError(400, "请求参数错误");
            return value;
        }

        /** This server's address as the app reached it, e.g. http://127.0.0.1:41234/ */
        String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }

        /** The stored user the access-token header names; the token errors the app's TokenInterceptor handles otherwise. */
        JsonObject user() {
            return Tokens.user(store, exchange.getRequestHeaders().getFirst(Constants.OK_HTTP_HEADER_TOKEN));
        }

        /** The project the access token was issued for (a project visit token), or null. */
        String tokenProjectId() {
            return Tokens.projectId(store, exchange.getRequestHeaders().getFirst(Constants.OK_HTTP_HEADER_TOKEN));
        }

        /** The project a project-scoped request works on: the one its token names (a visit token), else the user's own. */
        String projectId() {
            JsonObject user = user();
            String visited = tokenProjectId();
            return visited != null ? visited : AppEndpoints.text(user, "projectId");
        }
    }

    static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    Router(Store store) {
        this.store = store;
    }

    void get(String path, Handler handler) {
        routes.put("GET /" + path, handler);
    }

    void post(String path, Handler handler) {
        routes.put("POST /" + path, handler);
    }

    void put(String path, Handler handler) {
        routes.put("PUT /" + path, handler);
    }

    void delete(String path, Handler handler) {
        routes.put("DELETE /" + path, handler);
    }

    /** The handler registered so far for a GET path, for a module that shares the path with another. */
    Handler get(String path) {
        return routes.get("GET /" + path);
    }

    void dispatch(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Handler handler = routes.get(key);
        int status = 200;
        DataResponse<Object> response;
        Object data = null;
        try {
            if (handler == null) {
                System.err.println("backend stand-in: no endpoint for " + key);
                status = 404;
                response = new DataResponse<>("no endpoint: " + key, 404, null);
            } else {
                data = handler.handle(new Call(exchange));
                response = new DataResponse<>("success", ApiConstants.SUCCESS, data);
            }
        } catch (ApiError e) {
            response = new DataResponse<>(e.getMessage(), e.code, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            response = new DataResponse<>(String.valueOf(e), 500, null);
        }
        boolean file = data instanceof byte[];
        byte[] bytes = file ? (byte[]) data : GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
