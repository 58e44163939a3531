package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tracking server that com.welritro.tracking.SessionTracker posts events to:
 * keeps each posted event body in order so that a run can read what was tracked.
 */
public final class TrackingServer implements HttpHandler {
    public static final TrackingServer instance = new TrackingServer();
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        events.add(new String(StandIns.body(exchange), StandardCharsets.UTF_8));
        StandIns.reply(exchange, 200, "ok");
    }
}
