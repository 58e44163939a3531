package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers of the ad SDK that take a posted form and keep it: the push
 * registration server (gcm, evsalin.gcm.url) and the crash report server (reports,
 * evsalin.report.url). Each posted form is kept in order; the reply is HTTP status.
 */
public final class FormServer implements HttpHandler {
    public static final FormServer gcm = new FormServer();
    public static final FormServer reports = new FormServer();
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    public volatile int status = 200;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        forms.add(AdServer.form(new String(StandIns.body(exchange), StandardCharsets.UTF_8)));
        StandIns.reply(exchange, status, status == 200 ? "ok" : "failed");
    }
}
