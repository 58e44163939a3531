package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server of the ad SDK (com.evsalin.sdk.lib.and). Ad requests are form posts
 * over HTTPS to evsalin.ad.url, with the certificate stubs/server/adserver.p12 issued by the CA
 * that the app ships as src/main/assets/admca.pem. Starting it makes this test JVM trust that CA
 * for every HTTPS connection (trustCa): EvsalinAdStart's connectivity check (ConnectivityCheckTask)
 * opens test.html here with the default trust, not the bundled CA that the ad request uses. Each
 * request is answered with the kind of ad next in {@link #answers} ("html" when it is empty): html,
 * image, text or video as JSON, "noad", "error" (HTTP 500), or "NETWORK KEY|KEY.." for an ad of a
 * mediated network with its adapter keys; a network the request's blist names is not served, its
 * queued answers are skipped.
 * GET test.html answers the SDK's connectivity check. The ads' files, landing page and tracking URLs are served over HTTP at
 * evsalin.ad.files.url; every tracking hit is kept in {@link #hits} as "event requestid".
 */
public final class AdServer implements HttpHandler {
    public static final AdServer instance = new AdServer();
    public final Queue<String> answers = new ConcurrentLinkedQueue<>();
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final List<String> hits = new CopyOnWriteArrayList<>();
    private final AtomicInteger requestIds = new AtomicInteger();

    /**
     * Starts the HTTPS ad server and the files host, or hands them to this sandbox's instance when
     * they run already (kept per JVM, as StandIns keeps its servers).
     */
    static synchronized void serve() {
        StandIns.serve("evsalin.ad.files.url", instance);
        URI uri = URI.create(StandIns.setting("evsalin.ad.url"));
        String key = "standin.server." + uri.getPort();
        HttpsServer server = (HttpsServer) System.getProperties().get(key);
        if (server == null) {
            try (InputStream in = new FileInputStream("stubs/server/adserver.p12")) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, "standin".toCharArray());
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, "standin".toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(managers.getKeyManagers(), null, null);
                server = HttpsServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                System.getProperties().put(key, server);
                trustCa();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        } else {
            server.removeContext(uri.getPath());
        }
        server.createContext(uri.getPath(), instance);
    }

    /**
     * This machine trusts the CA of the stand-in's certificate (the app's asset admca.pem), as a
     * device trusts its ad server's: plain HTTPS connections of the app reach it too.
     */
    private static void trustCa() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = new FileInputStream("src/main/assets/admca.pem")) {
            trusted.setCertificateEntry("admca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/track")) {
            hits.add(query.get("event") + " " + query.get("id"));
            StandIns.reply(exchange, 200, "ok");
        } else if (path.endsWith("/banner.png")) {
            StandIns.reply(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/adbanner.png")));
        } else if (path.endsWith("/video.mp4")) {
            StandIns.reply(exchange, 200, "video/mp4", new byte[64 * 1024]);
        } else if (path.endsWith("/test.html")) {
            StandIns.reply(exchange, 200, "text/html", "<html><body>ok</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/landing")) {
            StandIns.reply(exchange, 200, "text/html", "<html><body><h1>Thanks for visiting</h1></body></html>"
                    .getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> request = form(new String(StandIns.body(exchange), StandardCharsets.UTF_8));
            requests.add(request);
            String kind = answers.poll();
            while (kind != null && kind.indexOf(' ') > 0 && Arrays.asList(request.getOrDefault("blist", "")
                    .split(",")).contains(kind.substring(0, kind.indexOf(' ')))) {
                kind = answers.poll();
            }
            if ("error".equals(kind)) {
                StandIns.reply(exchange, 500, "server error");
                return;
            }
            try {
                StandIns.reply(exchange, 200, "application/json", ad(kind == null ? "html" : kind, request)
                        .toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException ex) {
                throw new IOException(ex);
            }
        } else {
            StandIns.reply(exchange, 404, "not found");
        }
    }

    private JSONObject ad(String kind, Map<String, String> request) throws JSONException {
        String id = "r" + requestIds.incrementAndGet();
        JSONObject ad = new JSONObject().put("requestid", id);
        if ("noad".equals(kind)) {
            return ad.put("render", "na");
        }
        String files = StandIns.setting("evsalin.ad.files.url");
        ad.put("adnetwork", "evsalin").put("render", kind).put("adtype", Integer.parseInt(request.get("adtype")))
                .put("width", 320).put("height", 480)
                .put("impressionurl", files + "/track?event=impression&id=" + id)
                .put("clickurl", files + "/track?event=click&id=" + id)
                .put("landingurl", files + "/landing?id=" + id);
        int space = kind.indexOf(' ');
        if (space > 0) {
            // "NETWORK KEY|KEY..": an ad that the named network delivers through its adapter
            ad.put("adnetwork", kind.substring(0, space)).put("render", "na")
                    .put("adapterkeys", new JSONArray(Arrays.asList(kind.substring(space + 1).split("\\|"))));
        } else if ("html".equals(kind)) {
            ad.put("markup", "<html><body style='background:#2a7de1'><a href='" + files + "/landing?id=" + id
                    + "'><h1>Roll the dice in a new board game</h1></a></body></html>");
        } else if ("image".equals(kind)) {
            ad.put("bannerurl", files + "/banner.png");
        } else if ("text".equals(kind)) {
            ad.put("text", "Roll the dice in a new board game");
        } else if ("video".equals(kind)) {
            ad.put("bannerurl", files + "/video.mp4").put("skippable", true).put("cachebeforeplay", true);
            JSONObject tracking = new JSONObject();
            for (String event : new String[] {"start", "firstquartile", "midpoint", "thirdquartile", "complete",
                    "pause", "resume"}) {
                tracking.put(event, new JSONArray().put(files + "/track?event=" + event + "&id=" + id));
            }
            ad.put("tracking", tracking);
        }
        return ad;
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
