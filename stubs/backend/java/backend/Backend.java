// Stand-in for the app's backend (the HTTP API under api/mobile/...): a server on 127.0.0.1 that answers from an in-memory store loaded from a JSON seed.
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Start it once per test class, reset it between tests:
 * <pre>
 *   backend = Backend.start().pointApp();   // seed: stubs/backend/seed.json (or the backend.seed property)
 *   backend.reset();                         // the store as the seed has it
 *   backend.close();
 * </pre>
 * Each module registers its endpoints in {@link #Backend(Store)}.
 */
public final class Backend implements AutoCloseable {

    /** The seed that tests and the start use, relative to the project's base directory by default. */
    public static final Path SEED = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));

    private final Store store;
    private final HttpServer server;

    private Backend(Store store) throws IOException {
        this.store = store;
        Router router = new Router(store);
        AppEndpoints.register(router, store);
        HomeEndpoints.register(router, store);
        LaborEndpoints.register(router, store);
        LaborAttendanceEndpoints.register(router, store);
        IotEndpoints.register(router, store);
        MessageUserEndpoints.register(router, store);
        ConferenceEndpoints.register(router, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", router::dispatch);
        CommonEndpoints.register(server, router, store);
        server.start();
    }

    public static Backend start() {
        return start(SEED);
    }

    /** A test may start the server on a seed of its own. */
    public static Backend start(Path seed) {
        try {
            return new Backend(new Store(seed));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sends every request of the app's Retrofit client here (HttpModule builds it through RetrofitUrlManager). */
    public Backend pointApp() {
        RetrofitUrlManager.getInstance().setGlobalDomain(url());
        return this;
    }

    public Store store() {
        return store;
    }

    /** Back to the seed: every change made through the endpoints or the store is dropped. */
    public void reset() {
        store.reset();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
