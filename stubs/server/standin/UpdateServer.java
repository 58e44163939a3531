package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the app-update server that com.appupdate.checker asks: answers the newest version
 * name of the app and where to get it, one per line.
 */
public final class UpdateServer implements HttpHandler {
    public static final UpdateServer instance = new UpdateServer();
    public volatile String newestVersion = "1.0";
    public volatile String storeUrl = "market://details?id=com.renmeria.game.ludo.gpadmofi";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandIns.reply(exchange, 200, newestVersion + "\n" + storeUrl + "\n");
    }
}
