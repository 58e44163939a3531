/*
 * Exercises the game's own ad calls: LudoMenuActivity starts and fetches through the EvsalinHelper
 * singleton, and the tests then show, click, play and close the ads it fetches. Each test starts
 * the menu with queued AdServer answers, finishes web ad loads with loadedWebAd, and simulates a
 * return from a game with backFromGame, which makes the menu show its pending ad. Completion of an
 * ad makes the helper fetch again, so most tests end by waiting for one more request and its
 * loaded page. waitFor and playUntil are shared as static helpers with the other test classes.
 */
package com.evsalin.sdk.lib.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;

import com.renmeria.game.ludo.EvsalinHelper;
import com.renmeria.game.ludo.LudoMenuActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AdServer;
import standin.Screens;
import standin.StandIns;
import standin.WalletServer;

/**
 * The game's own ad calls (LudoMenuActivity through EvsalinHelper) against the ad server
 * stand-in. Robolectric has no web engine, so the tests finish an ad's page load themselves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuAdTest {
    /**
     * The key that adView() looks up in the helper's slots map and isAdReady is asked about.
     */
    private static final String UNIT = "YOUR_EVSALIN_APP_ID_2";
    private final AdServer server = AdServer.instance;
    private ActivityController<LudoMenuActivity> menu;
    /**
     * The request count taken before the menu starts, for comparing afterwards.
     */
    private int requestsBefore;

    /**
     * Up to seconds × 20 tries 50 ms apart, each running the main looper's posted work; 10 gives
     * 200 tries, about 10 s. A final idle and assert fail the test if the condition still does not
     * hold.
     */
    static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The view EvsalinHelper keeps for the menu's ad unit. */
    private static EvsalinView adView() {
        try {
            // slots is private and static, so it is read by reflection with a null receiver.
            Field slots = EvsalinHelper.class.getDeclaredField("slots");
            slots.setAccessible(true);
            return ((EvsalinHelper.AdSlot) ((Map<?, ?>) slots.get(null)).get(UNIT)).view;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Starts the menu, whose start fetches the ad kind given, and waits for the answer. */
    private void startMenu(String... answers) throws Exception {
        StandIns.start();
        server.answers.clear();
        server.hits.clear();
        server.answers.addAll(java.util.Arrays.asList(answers));
        requestsBefore = server.requests.size();
        menu = Robolectric.buildActivity(LudoMenuActivity.class).setup();
        // The menu asks for permissions during setup; granting them lets it go on, and four
        // seconds of looper time let its start fetch.
        String[] asked = shadowOf(menu.get()).getLastRequestedPermission().requestedPermissions;
        menu.get().onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Waits for the next web ad of the menu's unit and finishes its page load. */
    private WebView loadedWebAd() throws Exception {
        // Waiting for pending skips an ad whose page load was already finished here, so the next
        // web ad is returned.
        waitFor(() -> adView() != null && adView().adView instanceof AdWebView && ((AdWebView) adView().adView).pending, 10);
        WebView web = (WebView) adView().adView;
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        return web;
    }

    /** Back from a game: the menu comes to the front again with an ad pending. */
    private void backFromGame() {
        // adPending is static; set before the lifecycle walk, it makes the resumed menu show its
        // ad.
        LudoMenuActivity.adPending = true;
        menu.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the video play on until the condition holds. */
    static void playUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 40 steps of 250 ms looper time, ten seconds of playback, with short real sleeps
        // for work off the main thread.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A view listener that notes the name of each callback it hears. */
    private static EvsalinViewCallback listener(List<String> heard) {
        // A dynamic proxy answers every callback method and returns null, which suits their void
        // signatures.
        return (EvsalinViewCallback) Proxy.newProxyInstance(EvsalinViewCallback.class.getClassLoader(),
                new Class<?>[] {EvsalinViewCallback.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
    }

    private static void touch(View view) {
        // Only an ACTION_DOWN at point 10,10 is sent, with down time and event time both now.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Before
    public void noPendingAd() {
        // adPending is static, so each test starts without an ad waiting to show.
        LudoMenuActivity.adPending = false;
    }

    @Test
    public void htmlInterstitialShowsOverMenuAfterGameIsTrackedAndClosed() throws Exception {
        startMenu("html");
        waitFor(() -> server.requests.size() == requestsBefore + 1, 10);
        WebView web = loadedWebAd();
        String id = adView().currentAd.getRequestId();
        assertTrue(EvsalinHelper.getInstance().isAdReady(UNIT));

        backFromGame();
        EvsalinView view = adView();
        assertTrue(view.adDialog.isShowing());
        // Once shown, the slot's ad is no longer ready.
        assertFalse(EvsalinHelper.getInstance().isAdReady(UNIT));
        List<String> heard = new ArrayList<>();
        // The listener is set after showing, so the click is the only callback it hears.
        EvsalinHelper.getInstance().setViewListener(listener(heard));
        touch(web);
        assertEquals("[onAdmAdClicked]", heard.toString());
        waitFor(() -> server.hits.contains("impression " + id) && server.hits.contains("click " + id), 10);
        Screens.save(view.adDialog.getWindow().getDecorView(), "menu_html_interstitial");

        EvsalinView.closeButton.performClick();
        assertNull(view.adDialog);
        // Completion makes the helper fetch the next ad at once.
        waitFor(() -> server.requests.size() == requestsBefore + 2, 10);
        loadedWebAd();
    }

    @Test
    public void clickOnImageAdOpensLandingPageWhoseCloseCompletes() throws Exception {
        startMenu("image");
        WebView web = loadedWebAd();
        backFromGame();
        touch(web);
        // The click started a landing activity; it is built from that intent.
        Intent landing = shadowOf(menu.get().getApplication()).getNextStartedActivity();
        EvsalinActivity browser = Robolectric.buildActivity(EvsalinActivity.class, landing).setup().get();
        assertTrue(shadowOf(browser.webView).getLastLoadedUrl().endsWith("/adfiles/landing?id=" + adView().currentAd.getRequestId()));

        int requests = server.requests.size();
        // The close button is the fourth child of the first child of the web view's parent.
        View close = ((android.view.ViewGroup) ((android.view.ViewGroup) browser.webView.getParent()).getChildAt(0))
                .getChildAt(3);
        close.performClick();
        assertTrue(browser.isFinishing());
        // The helper heard of completion: it fetches the next ad.
        waitFor(() -> server.requests.size() == requests + 1, 10);
        loadedWebAd();
    }

    @Test
    public void videoAdPlaysWithQuartileEventsAndBackCloses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        startMenu("video");
        waitFor(() -> EvsalinHelper.getInstance().isAdReady(UNIT), 10);
        String id = adView().currentAd.getRequestId();
        backFromGame();
        Intent video = shadowOf(menu.get().getApplication()).getNextStartedActivity();
        EvsalinVideoActivity player = Robolectric.buildActivity(EvsalinVideoActivity.class, video).setup().get();
        // The window system makes the video's surface.
        for (SurfaceHolder.Callback callback : shadowOf(player.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.surfaceView.getHolder());
        }
        playUntil(() -> player.midpointSent);
        // Pausing and starting again add pause and resume hits, making eight in all.
        player.pause();
        player.start();
        playUntil(() -> player.completed);
        waitFor(() -> server.hits.size() == 8, 5);
        assertEquals("[complete, firstquartile, impression, midpoint, pause, resume, start, thirdquartile]",
                new java.util.TreeSet<>(server.hits.stream().map(hit -> hit.replace(" " + id, "")).toList()).toString());

        int requests = server.requests.size();
        // Back finishes the player and completes the ad, so the helper fetches the next.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        waitFor(() -> server.requests.size() == requests + 1, 10);
        loadedWebAd();
    }

    @Test
    public void callbacksOfAViewWithoutASlotReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvsalinHelper helper = EvsalinHelper.getInstance();
        List<String> heard = new ArrayList<>();
        helper.setViewListener(listener(heard));
        // These views have keys not in slots; their callbacks still reach the listener.
        helper.onAdmErrorNoNetwork(new EvsalinView(activity, "no-slot", 1, helper));
        helper.onAdmIllegalHttpStatusCode(new EvsalinView(activity, "no-slot", 1, helper), 500, "");
        helper.onAdmAdReady(new EvsalinView(activity, "no-slot", 3, helper));
        // Clears the listener so later tests on the singleton hear nothing stray.
        helper.setViewListener(null);
        assertEquals("[onAdmErrorNoNetwork, onAdmIllegalHttpStatusCode, onAdmAdReady]", heard.toString());
    }

    @Test
    public void noAdAndServerErrorAreRetried() throws Exception {
        startMenu("noad", "error", "text");
        // The helper retries each after 10 seconds.
        waitFor(() -> EvsalinHelper.getInstance().isAdReady(UNIT), 30);
        // Three requests: the noad, the error, then the text that becomes ready.
        assertEquals(requestsBefore + 3, server.requests.size());
        assertEquals("text", adView().currentAd.getRenderType());
    }

    @Test
    public void rewardedVideoOfAMediatedNetworkCreditsTheWalletAndCompletes() throws Exception {
        WalletServer.instance.balances.clear();
        startMenu("admobi ca-app-pub-1/2");
        waitFor(() -> EvsalinHelper.getInstance().isAdReady(UNIT), 10);
        String id = adView().currentAd.getRequestId();
        backFromGame();
        waitFor(() -> server.hits.contains("impression " + id), 5);
        int requests = server.requests.size();
        // The network's video plays for 30 seconds, then earns its reward and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String wallet = UNIT + " " + menu.get().getPackageName();
        // Ten is credited under the unit and package name, and the log line shows the wallet
        // callback ran.
        waitFor(() -> Integer.valueOf(10).equals(WalletServer.instance.balances.get(wallet)), 10);
        assertEquals(100, EvsalinView.percentVideoWatched);
        waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("Callback onAdmWalletTransactionSuccess invoked")), 10);
        // Completion makes the helper fetch the next ad.
        waitFor(() -> server.requests.size() == requests + 1, 10);
        loadedWebAd();
    }
}
