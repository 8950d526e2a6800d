// Stand-in for the backend's database: named collections of JSON records, loaded from the seed and reset to it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * The seed is one JSON object: each array is a collection of records ("users", "messages", ...),
 * each object a single record ("auth", "obsConfig"). Records keep the field names the app reads
 * where the app reads them.
 */
public final class Store {

    private final Path seed;
    private JsonObject data;

    Store(Path seed) {
        this.seed = seed;
        reset();
    }

    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The collection, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        return StreamSupport.stream(list(name).spliterator(), false)
                .map(JsonElement::getAsJsonObject)
                .filter(filter)
                .collect(Collectors.toList());
    }

    /** The first record whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        return where(name, r -> r.has(field) && !r.get(field).isJsonNull()
                && Objects.equals(r.get(field).getAsString(), value)).stream().findFirst().orElse(null);
    }

    public synchronized void add(String name, JsonObject record) {
        list(name).add(record);
    }

    public synchronized void remove(String name, JsonObject record) {
        list(name).remove(record);
    }

    /** A single record such as "auth"; empty when the seed has none. */
    public synchronized JsonObject record(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }
}
