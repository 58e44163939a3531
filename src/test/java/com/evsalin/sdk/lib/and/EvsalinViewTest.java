package com.evsalin.sdk.lib.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AdServer;
import standin.Screens;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvsalinViewTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    private final EvsalinViewCallback callback = new EvsalinViewCallback() {
        public void onAdmAdLoaded(EvsalinView v, boolean shown) { events.add("loaded"); }
        public void onAdmAdReady(EvsalinView v) { events.add("ready"); }
        public void onAdmErrorNoNetwork(EvsalinView v) { events.add("nonetwork"); }
        public void onAdmException(EvsalinView v, Exception ex) { events.add("exception " + ex); }
        public void onAdmIllegalHttpStatusCode(EvsalinView v, int code, String m) { events.add("status " + code); }
        public void onAdmAdClicked(EvsalinView v) { events.add("clicked"); }
        public void onAdmCompleted(EvsalinView v) { events.add("completed"); }
        public void onAdmNoAd(EvsalinView v) { events.add("noad"); }
    };

    @Before
    public void setUp() {
        StandIns.start();
        AdServer.instance.answers.clear();
        AdServer.instance.hits.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void htmlInterstitialIsFetchedShownTrackedAndClosed() throws Exception {
        AdServer.instance.answers.add("html");
        EvsalinView view = new EvsalinView(activity, "app-1", 2, callback);
        view.startfetch();
        waitFor(() -> view.adView != null);
        // The web engine finishes the ad's page.
        WebView web = (WebView) view.adView;
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals("[ready]", events.toString());

        view.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor(() -> AdServer.instance.hits.size() == 2);
        Screens.save(view.adDialog.getWindow().getDecorView(), "ad_html_interstitial");
        EvsalinView.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, loaded, clicked, completed]", events.toString());
        assertTrue(AdServer.instance.hits.contains("impression r1"));
        assertTrue(AdServer.instance.hits.contains("click r1"));
    }
}
