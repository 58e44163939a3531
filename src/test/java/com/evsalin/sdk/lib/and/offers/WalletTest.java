/*
 * Tests EvsalinWallet as the game reaches it. Setup fetches an ad for the "app-wallet" slot
 * through EvsalinHelper and pulls that slot's wallet out of the helper by reflection. Each test
 * then runs credits and debits against WalletServer, toggling the shadow network to force the
 * offline path. Results are seen in two places: the balance WalletServer holds under key, and the
 * callback lines the helper logs, which heard() rebuilds from ShadowLog because debug logging is
 * switched on in setup. Wallet calls finish asynchronously, so each step waits for one more heard
 * line before the next.
 */
package com.evsalin.sdk.lib.and.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsalin.sdk.lib.and.EvsalinView;
import com.renmeria.game.ludo.EvsalinHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;
import standin.StandIns;
import standin.WalletServer;

/**
 * The wallet of the game's ad slot: transactions against the wallet server stand-in, the offline
 * ledger, and the answers reaching the game's EvsalinHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final WalletServer server = WalletServer.instance;
    private Activity activity;
    private EvsalinWallet wallet;
    private String key;
    private NetworkInfo network;

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 s, so both
        // posted callbacks and network threads get time; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the game's EvsalinHelper heard from the wallet, as "CALLBACK MESSAGE". */
    private static List<String> heard() {
        // A line such as "... Callback onAdmWalletFailed invoked ::: Balance Too Low" becomes
        // "onAdmWalletFailed Balance Too Low"; lines without onAdmWallet are dropped, and logs
        // from earlier in the same test count too.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("Callback onAdmWallet"))
                .map(log -> log.msg.replaceAll(".*Callback (\\w+) invoked ::: ", "$1 ")).collect(Collectors.toList());
    }

    @Before
    public void slotOfTheGame() throws Exception {
        StandIns.start();
        // Reset in every test because one test points the URL at a dead port.
        EvsalinOffersConstants.WALLET_URL = StandIns.setting("evsalin.wallet.url");
        AdServer.instance.answers.clear();
        // A single queued answer lets the fetch below finish, so the slot's view exists.
        AdServer.instance.answers.add("text");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvsalinView.setDebugEnabled(true);
        EvsalinHelper.getInstance().setActivity(activity);
        EvsalinHelper.getInstance().fetchAd("app-wallet");
        waitFor(() -> EvsalinHelper.getInstance().isAdReady("app-wallet"));
        // The slots map is private and static, keyed by slot name, and the slot's view owns the
        // wallet whose callbacks the helper logs.
        Field slots = EvsalinHelper.class.getDeclaredField("slots");
        slots.setAccessible(true);
        wallet = ((EvsalinHelper.AdSlot) ((Map<?, ?>) slots.get(null)).get("app-wallet")).view.getWalletInstance();
        // The server keeps balances under the slot name plus the package, so removing the key
        // starts each test at zero.
        key = "app-wallet " + activity.getPackageName();
        server.balances.remove(key);
        // Saved while online, so online(true) can restore the same network after online(false)
        // cleared it.
        network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private void online(boolean online) {
        // A null active network is what sends the wallet down its offline path.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void pointsAddedAndConsumedOnTheServerReachTheGame() throws Exception {
        // Adding 50 and then consuming 20 leaves 30 on the server, which is checked at the end.
        wallet.addPoints("coins", 50);
        waitFor(() -> heard().size() == 1);
        wallet.consumePoints("coins", 20);
        waitFor(() -> heard().size() == 2);
        wallet.getStatus();
        waitFor(() -> heard().size() == 3);
        assertEquals("[onAdmWalletTransactionSuccess Transaction Successful, onAdmWalletTransactionSuccess "
                + "Transaction Successful, onAdmWalletGetStatus GetStatus Transaction Successful]", heard().toString());
        assertEquals(30, (int) server.balances.get(key));
    }

    @Test
    public void offlineTransactionsAreKeptLocallyAndSentWithTheNextOnlineOne() throws Exception {
        wallet.addPoints("coins", 50);
        waitFor(() -> heard().size() == 1);
        // While offline, the two transactions below are answered locally with "Transaction
        // Success", not the server's "Transaction Successful", and the server stays at 50.
        online(false);
        wallet.consumePoints("coins", 20);
        waitFor(() -> heard().size() == 2);
        wallet.addPoints("coins", 5);
        waitFor(() -> heard().size() == 3);
        assertEquals("onAdmWalletTransactionSuccess Transaction Success", heard().get(2));
        assertEquals(50, (int) server.balances.get(key));
        online(true);
        // Remembers where this test's next request will sit in the server's list.
        int asked = server.requests.size();
        wallet.getStatus();
        waitFor(() -> heard().size() == 4);
        // The stored trail rides with the next online request in the order it was made, consume 20
        // then add 5, so the server ends at 50 - 20 + 5 = 35.
        assertEquals("d20,c5,", server.requests.get(asked).get("coins"));
        assertEquals(35, (int) server.balances.get(key));
        // The server's answer cleared the trail: it is not applied twice.
        wallet.consumePoints("coins", 35);
        waitFor(() -> heard().size() == 5);
        // Only the new debit is sent; resending the old trail would have applied it a second time.
        assertEquals("d35,", server.requests.get(asked + 1).get("coins"));
        assertEquals(0, (int) server.balances.get(key));
    }

    @Test
    public void twoTransactionsAtOnceSendThePendingTrailOnce() throws Exception {
        // The 20 credited offline is the trail that either of the following transactions could
        // carry.
        online(false);
        wallet.addPoints("coins", 20);
        waitFor(() -> heard().size() == 1);
        online(true);
        // Both calls are made without waiting, so they can overlap; a total of 20 + 1 + 2 = 23
        // means the trail was applied once, while sending it with each would give 43.
        wallet.addPoints("coins", 1);
        wallet.addPoints("coins", 2);
        waitFor(() -> heard().size() == 3);
        assertEquals(23, (int) server.balances.get(key));
    }

    @Test
    public void walletOfTheApplicationContextTakesTransactions() throws Exception {
        // A second wallet on the same view, built from the application context rather than the
        // activity.
        EvsalinWallet appWallet = new EvsalinWallet(activity.getApplicationContext(), wallet.view, "app-wallet");
        // The helper is what logs the callback lines heard() reads, so it must be the listener
        // here too.
        appWallet.setCallBackListener(EvsalinHelper.getInstance());
        appWallet.addPoints("coins", 5);
        waitFor(() -> heard().size() == 1);
        assertEquals(5, (int) server.balances.get(key));
    }

    @Test
    public void debitsAboveTheBalanceAndServerFaultsFailTheTransaction() throws Exception {
        wallet.addPoints("coins", 30);
        waitFor(() -> heard().size() == 1);
        int asked = server.requests.size();
        // 31 exceeds the 30 the wallet knows of, so it is refused before any request goes out, as
        // the unchanged request count shows.
        wallet.consumePoints("coins", 31);
        waitFor(() -> heard().size() == 2);
        assertEquals(asked, server.requests.size());
        // Spent elsewhere: the server holds less than the app knows of, and refuses the debit.
        server.balances.put(key, 10);
        // 20 is within the 30 the app knows of, so the request is sent; the server holds 10,
        // answers with a failure and keeps 10.
        wallet.consumePoints("coins", 20);
        waitFor(() -> heard().size() == 3);
        assertEquals(10, (int) server.balances.get(key));
        // Nothing in the test listens on port 9 of the loopback address, so no response comes and
        // the wallet reports an exception.
        EvsalinOffersConstants.WALLET_URL = "http://127.0.0.1:9/wallet";
        wallet.addPoints("coins", 5);
        waitFor(() -> heard().size() == 4);
        assertEquals("[onAdmWalletTransactionSuccess Transaction Successful, onAdmWalletFailed Balance Too Low, "
                + "onAdmWalletFailed Transaction Failed, "
                + "onAdmWalletException Could not receive a http response on request]", heard().toString());
    }
}
