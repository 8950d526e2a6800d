// Stand-in for what the common module reaches besides the API: the H5 pages and PDF files its web and PDF screens open (seed "commonPages", "commonFiles"), and the object storage (Huawei OBS, path-style buckets and objects) that ObsUtil uploads to, kept in the store's "commonBuckets" and "commonObjects".
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    /**
     * Pages and files under their own paths; requests signed by an OBS client go to the object store, and so does a
     * plain GET of a stored bucket's object (its object URL, as an uploaded avatar is kept); the rest to the API.
     */
    static void register(HttpServer server, Router router, Store store) {
        server.createContext("/h5/", exchange -> {
            JsonObject page = store.find("commonPages", "path", exchange.getRequestURI().getPath().substring(4));
            if (page == null) {
                send(exchange, 404, "text/html", new byte[0]);
                return;
            }
            String html = "<html><head><title>" + page.get("title").getAsString() + "</title></head><body>"
                    + page.get("body").getAsString() + "</body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            JsonObject file = store.find("commonFiles", "name", exchange.getRequestURI().getPath().substring(7));
            if (file == null) send(exchange, 404, "application/pdf", new byte[0]);
            else send(exchange, 200, "application/pdf", pdf(file.get("pages").getAsInt()));
        });
        server.removeContext("/");
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String query = exchange.getRequestURI().getRawQuery();
            String bucket = exchange.getRequestURI().getPath().substring(1).split("/", 2)[0];
            // Only the shape of the Authorization header or an AccessKeyId query decides that a
            // request goes to the object store, and the signature itself is never checked; OBS
            // instead rejects any signed request whose signature does not match.
            if ((auth != null && (auth.startsWith("OBS ") || auth.startsWith("AWS "))) || (query != null && query.contains("AccessKeyId="))
                    || exchange.getRequestMethod().equals("GET") && store.find("commonBuckets", "name", bucket) != null) {
                objects(exchange, store);
            } else {
                router.dispatch(exchange);
            }
        });
    }

    /** HEAD/PUT a bucket, PUT/GET/DELETE an object: /{bucket} or /{bucket}/{key}. */
    private static void objects(HttpExchange exchange, Store store) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String bucket = parts[0];
        String method = exchange.getRequestMethod();
        boolean bucketExists = store.find("commonBuckets", "name", bucket) != null;
        if (parts.length == 1 || parts[1].isEmpty()) {
            if (method.equals("PUT") && !bucketExists) {
                JsonObject record = new JsonObject();
                record.addProperty("name", bucket);
                store.add("commonBuckets", record);
            }
            send(exchange, method.equals("PUT") || bucketExists ? 200 : 404, "application/xml", new byte[0]);
            return;
        }
        String key = parts[1];
        if (!bucketExists) {
            send(exchange, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject object = store.where("commonObjects",
                o -> o.get("bucket").getAsString().equals(bucket) && o.get("key").getAsString().equals(key))
                .stream().findFirst().orElse(null);
        switch (method) {
            case "PUT": {
                byte[] data = exchange.getRequestBody().readAllBytes();
                if (object != null) store.remove("commonObjects", object);
                JsonObject record = new JsonObject();
                record.addProperty("bucket", bucket);
                record.addProperty("key", key);
                record.addProperty("size", data.length);
                record.addProperty("data", Base64.getEncoder().encodeToString(data));
                store.add("commonObjects", record);
                // This ETag is the hex of the Java string hash of the Base64 data. For a
                // single-part upload OBS gives the MD5 of the object's content instead.
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(record.get("data").getAsString().hashCode()) + "\"");
                send(exchange, 200, "application/xml", new byte[0]);
                return;
            }
            case "GET":
                // A missing object answers 404 with an empty body, where OBS sends an XML error
                // with code NoSuchKey. A found object always comes back as
                // application/octet-stream, because the content type given at upload is never
                // stored, whereas OBS returns it.
                if (object == null) send(exchange, 404, "application/xml", new byte[0]);
                else send(exchange, 200, "application/octet-stream", Base64.getDecoder().decode(object.get("data").getAsString()));
                return;
            case "DELETE":
                if (object != null) store.remove("commonObjects", object);
                send(exchange, 204, "application/xml", null);
                return;
            default:
                send(exchange, 405, "application/xml", new byte[0]);
        }
    }

    /** A PDF document of the given number of empty pages. */
    static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(out, String.format("%010d 00000 n \n", offset));
        write(out, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        if (body == null || body.length == 0 || exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
