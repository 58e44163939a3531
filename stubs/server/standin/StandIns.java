package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside servers the app talks to: each one is an HttpServer on this machine at
 * the address its setting in settings.properties names. The tests and the start command call
 * start() before the app runs.
 */
public final class StandIns {
    private static final Properties settings = new Properties();
    /**
     * The running servers by port. Robolectric loads this class anew for each test class, so they
     * are kept where every sandbox of the JVM sees them; serve() then hands each path to the
     * current sandbox's handler.
     */
    private static final Map<Object, Object> servers = System.getProperties();

    static {
        try (InputStream in = StandIns.class.getResourceAsStream("/settings.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private StandIns() {
    }

    public static String setting(String key) {
        return settings.getProperty(key);
    }

    /** Starts every stand-in; calling it again keeps the running ones. */
    public static synchronized void start() {
        serve("update.url", UpdateServer.instance);
        serve("tracking.url", TrackingServer.instance);
        serve("push.url", PushServer.instance);
        serve("games.player.icon", new FileServer("stubs/server/player.png", "image/png"));
        AdServer.serve();
        serve("evsalin.wallet.url", WalletServer.instance);
        serve("evsalin.gcm.url", FormServer.gcm);
        serve("evsalin.report.url", FormServer.reports);
    }

    /** Serves handler at the path of the URL that the setting key names, on that URL's port. */
    static synchronized void serve(String key, HttpHandler handler) {
        URI uri = URI.create(setting(key));
        HttpServer server = (HttpServer) servers.get("standin.server." + uri.getPort());
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                servers.put("standin.server." + uri.getPort(), server);
            }
            server.removeContext(uri.getPath());
        } catch (IllegalArgumentException notServedYet) {
            // the path had no handler yet
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        server.createContext(uri.getPath(), handler);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
