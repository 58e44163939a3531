package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for a file host (such as the players' picture host): serves one file. */
final class FileServer implements HttpHandler {
    private final String path;
    private final String type;

    FileServer(String path, String type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandIns.reply(exchange, 200, type, Files.readAllBytes(Paths.get(path)));
    }
}
