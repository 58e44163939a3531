package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the wallet server of the ad SDK's offers (EvsalinWallet posts to
 * evsalin.wallet.url). It keeps a balance per app id and package. A transaction brings the app's
 * trail of credits and debits not yet applied ("c50,d20,") and the server applies it in order; a
 * debit above the balance fails the whole trail. The answer holds action, status, curr, the
 * balance as coins and the trail still pending as ftrac ("" once applied). The Vungle network's
 * reports of completed incentivized views (vungle.callback.url, below evsalin.wallet.url) credit
 * videoReward to the app of the user id "vungle_x_AD_x_APPID_x_PACKAGE".
 */
public final class WalletServer implements HttpHandler {
    public static final WalletServer instance = new WalletServer();
    /** Balances by "APPID PACKAGE". */
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public volatile int videoReward = 25;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = AdServer.form(new String(StandIns.body(exchange), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getPath().endsWith("/vungle")) {
            String[] user = form.get("uid").split("_x_");
            balances.merge(user[2] + " " + user[3], videoReward, Integer::sum);
            StandIns.reply(exchange, 200, "ok");
            return;
        }
        requests.add(form);
        String wallet = form.get("admaid") + " " + form.get("ap");
        int balance = balances.getOrDefault(wallet, 0);
        for (String entry : form.get("coins").split(",")) {
            if (!entry.isEmpty()) {
                balance += (entry.charAt(0) == 'c' ? 1 : -1) * Integer.parseInt(entry.substring(1));
                if (balance < 0) {
                    break;
                }
            }
        }
        boolean applied = balance >= 0;
        if (applied) {
            balances.put(wallet, balance);
        }
        try {
            JSONObject answer = new JSONObject().put("action", form.get("action"))
                    .put("status", applied ? "success" : "failed")
                    .put("curr", form.get("curr").isEmpty() ? "points" : form.get("curr"))
                    .put("coins", String.valueOf(balances.getOrDefault(wallet, 0)))
                    .put("ftrac", applied ? "" : form.get("coins"));
            StandIns.reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            throw new IOException(ex);
        }
    }
}
