/*
 * Robolectric tests of the views a host app places around an ad and of ClientGame's exit dialog.
 * Before each test, an EvsalinView fetches an HTML ad from AdServer and has its page load finished
 * by hand. It is then shown as an interstitial, so the static EvsalinView.closeButton exists. The
 * first two tests check when a hosting view moves that button onto the app's page, and what
 * clicking it reports through the callback. The third drives ClientGame's back press through both
 * dialog buttons.
 */
package com.evsalin.sdk.lib.and;

import static com.evsalin.sdk.lib.and.MenuAdTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.AdServer;
import standin.Screens;
import standin.StandIns;

/** Views hosted by the app for an ad view, and the client game's exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClientViewsTest {
    /**
     * A CopyOnWriteArrayList, so waitFor can poll it while callbacks add to it without a
     * ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private FrameLayout page;
    private EvsalinView host;

    /** The app's page, and an ad view whose ad is shown: its close button exists. */
    @Before
    public void hostShowingAnAd() throws Exception {
        StandIns.start();
        // AdServer.instance is shared by every test, so answers left from an earlier test are
        // cleared before the single html answer the fetch below takes.
        AdServer.instance.answers.clear();
        AdServer.instance.answers.add("html");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        host = new EvsalinView(activity, "app-hosted", 2, new EvsalinViewCallback() {
            public void onAdmAdLoaded(EvsalinView v, boolean shown) { }
            public void onAdmAdReady(EvsalinView v) { events.add("ready"); }
            public void onAdmErrorNoNetwork(EvsalinView v) { }
            public void onAdmException(EvsalinView v, Exception ex) { }
            public void onAdmIllegalHttpStatusCode(EvsalinView v, int code, String m) { }
            public void onAdmAdClicked(EvsalinView v) { }
            public void onAdmCompleted(EvsalinView v) { events.add("completed"); }
            public void onAdmNoAd(EvsalinView v) { }
        });
        host.startfetch();
        waitFor(() -> host.adView instanceof AdWebView, 10);
        // Robolectric runs no web engine, so the page-finished event is sent to the ad's client
        // directly; ready is only reported after it.
        shadowOf((WebView) host.adView).getWebViewClient().onPageFinished((WebView) host.adView, "about:blank");
        waitFor(() -> events.contains("ready"), 10);
        // Showing the ad creates EvsalinView.closeButton, which both view tests expect to be moved
        // later.
        host.showInterstitial();
    }

    @Test
    public void hostedPageIsScaledToTheScreenAndGetsTheHostsCloseButtonLater() throws Exception {
        String url = StandIns.setting("evsalin.ad.files.url") + "/landing?id=hosted";
        // The view loads the URL at once, and after its page finishes it loads a script sizing the
        // body to the screen.
        EvsalinLoadingViewB web = new EvsalinLoadingViewB(activity, host, url);
        page.addView(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // 360 is the width from the w360dp qualifier: a body 720 px wide gets zoom 360 / 720 =
        // 0.5.
        assertEquals("javascript:var scale = 360 / document.body.scrollWidth; document.body.style.zoom = scale;",
                shadowOf(web).getLastLoadedUrl());
        // At 2.9 s the button is not yet on the page and at 3.1 s it is, so the host moves it some
        // time within that 0.2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotSame(page, EvsalinView.closeButton.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(page, EvsalinView.closeButton.getParent());
        // Clicking the moved button completes the hosting view, so completed follows ready in the
        // callback log.
        EvsalinView.closeButton.performClick();
        assertEquals("[ready, completed]", events.toString());
    }

    @Test
    public void appsOwnViewGetsTheHostsCloseButtonLater() throws Exception {
        TextView own = new TextView(activity);
        own.setText("Loading the next board");
        page.addView(new EvsalinLoadingViewCustom(activity, host, own));
        // Three seconds, later than the 2.9 s at which the other test still finds no button,
        // brings the button onto the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(page, EvsalinView.closeButton.getParent());
        Screens.save(activity.getWindow().getDecorView(), "loading_view_custom");
    }

    @Test
    public void backInTheClientGameAsksDismissKeepsItExitEndsTheApp() throws Exception {
        // The game is its own activity, started from an intent, apart from the page built in
        // setup.
        ClientGame game = Robolectric.buildActivity(ClientGame.class, new Intent(activity, ClientGame.class)).setup().get();
        game.onBackPressed();
        // Runs the posted work so the exit dialog raised by the back press is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        Screens.save(ask.getWindow().getDecorView(), "clientgame_exit");
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses: the dialog closes, the game keeps running and the
        // process lives.
        assertFalse(ask.isShowing() || game.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        game.onBackPressed();
        // A second back press raises a new dialog, so the latest one is fetched again; its
        // positive button exits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && game.isFinishing());
    }
}
