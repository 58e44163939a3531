package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server of com.welritro.push, at the setting push.url. A run queues pushes
 * (JSON objects); a request of push.url itself is the pull: it is answered with the queued pushes as
 * a JSON array, and they are no longer pending. Any other path under it is one of the tracking URLs
 * a push carries (tap, acquisition), answered with `answer`. Every request is kept as "METHOD
 * path?query" for the run to read.
 */
public final class PushServer implements HttpHandler {
    public static final PushServer instance = new PushServer();
    public final List<String> pending = new CopyOnWriteArrayList<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile String answer = "success";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        received.add(exchange.getRequestMethod() + " " + uri.getRawPath() + "?" + uri.getRawQuery());
        StandIns.body(exchange);
        if (!uri.getRawPath().equals(URI.create(StandIns.setting("push.url")).getPath())) {
            StandIns.reply(exchange, 200, answer);
            return;
        }
        StringBuilder pushes = new StringBuilder("[");
        for (String push : pending) {
            pushes.append(pushes.length() > 1 ? "," : "").append(push);
            pending.remove(push);
        }
        StandIns.reply(exchange, 200, "application/json", pushes.append("]").toString().getBytes("UTF-8"));
    }
}
