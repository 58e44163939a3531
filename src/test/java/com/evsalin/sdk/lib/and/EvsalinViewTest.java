/*
 * Drives EvsalinView directly against AdServer to cover fetch, show and complete paths: offline,
 * banner refresh, video in a dialog or an activity, web zoom, streaming playback and mediated
 * networks. Each test queues answers on the shared server, counts its requests and tracking hits,
 * and polls with waitFor from MenuAdTest until the callback has logged the expected events. Shared
 * statics such as EvsalinView.closeButton and percentVideoWatched are read right after the call
 * that sets them. Where a network's listener is private, the tests reach it by reflection.
 */
package com.evsalin.sdk.lib.and;

import static com.evsalin.sdk.lib.and.MenuAdTest.playUntil;
import static com.evsalin.sdk.lib.and.MenuAdTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsalin.sdk.lib.and.adapters.CustomAdapteradmob;
import com.evsalin.sdk.lib.and.adapters.CustomAdaptervunglei;
import com.google.android.gms.ads.AdListener;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AdServer;
import standin.Screens;
import standin.StandIns;
import standin.WalletServer;

/** EvsalinView driven directly, for the paths the game's own calls don't take, mediated networks among them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvsalinViewTest {
    /**
     * The singleton's answers queue feeds each ad request, requests keeps each request's
     * parameters, and hits keeps tracking calls as "event requestId".
     */
    private final AdServer server = AdServer.instance;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    /**
     * Each callback adds a short name, so a test can check both which callbacks ran and their
     * order in events.toString().
     */
    private final EvsalinViewCallback callback = new EvsalinViewCallback() {
        public void onAdmAdLoaded(EvsalinView v, boolean shown) { events.add("loaded"); }
        public void onAdmAdReady(EvsalinView v) { events.add("ready"); }
        public void onAdmErrorNoNetwork(EvsalinView v) { events.add("nonetwork"); }
        public void onAdmException(EvsalinView v, Exception ex) { events.add("exception"); }
        public void onAdmIllegalHttpStatusCode(EvsalinView v, int code, String m) { events.add("status " + code); }
        public void onAdmAdClicked(EvsalinView v) { events.add("clicked"); }
        public void onAdmCompleted(EvsalinView v) { events.add("completed"); }
        public void onAdmNoAd(EvsalinView v) { events.add("noad"); }
    };

    @Before
    public void setUp() {
        StandIns.start();
        server.answers.clear();
        // Requests are not cleared: tests take the size before fetching and compare against it.
        server.hits.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void offlineReportsNoNetworkAndSendsNoRequest() throws Exception {
        // A null active network makes the device look offline to the view.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int requests = server.requests.size();
        new EvsalinView(activity, "app-offline", 2, callback).startfetch();
        waitFor(() -> events.contains("nonetwork"), 5);
        // An unchanged count proves the view gave up before sending any request.
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void bannerShowsInTheViewAndRefreshesOnlyWhileFetchingIsEnabled() throws Exception {
        // Two answers: one for the first fetch, one for the refresh.
        server.answers.add("text");
        server.answers.add("text");
        int requests = server.requests.size();
        EvsalinView banner = new EvsalinView(activity, "app-banner", 1, callback);
        banner.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        // A banner adds its ad view inside itself instead of showing it in a dialog.
        assertTrue(banner.adView instanceof TextAdView && banner.adView.getParent() == banner);
        String id = banner.currentAd.getRequestId();
        waitFor(() -> server.hits.contains("impression " + id), 5);

        // Thirty seconds of looper time brings the refresh: two callbacks heard and exactly two
        // requests sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> events.size() == 2, 10);
        assertEquals(requests + 2, server.requests.size());
        banner.setFetchingAdsEnabled(false);
        // Sixty seconds, twice the wait that brought the refresh, bring no further request once
        // fetching is off; the sleep gives any background request time to land before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        assertEquals(requests + 2, server.requests.size());
    }

    @Test
    @Config(qualifiers = "+de-rDE") // a decimal comma
    public void videoPlaysInTheAdDialogWhenTheAppHasNoVideoActivity() throws Exception {
        // With no EvsalinVideoActivity resolvable, the view plays the video in its own dialog as
        // an EvsalinVideoView.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, EvsalinVideoActivity.class));
        // Every source reports 4000 ms, well inside playUntil's ten seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        server.answers.add("video");
        EvsalinView view = new EvsalinView(activity, "app-video", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        String id = view.currentAd.getRequestId();
        view.showInterstitial();
        EvsalinVideoView video = (EvsalinVideoView) view.adView;
        playUntil(() -> video.completed);
        // Six hits: impression, start, the three quartiles and complete.
        waitFor(() -> server.hits.size() == 6, 5);
        // Each hit goes out on its own thread, so they arrive in any order.
        assertEquals("[complete, firstquartile, impression, midpoint, start, thirdquartile]",
                new TreeSet<>(server.hits.stream().map(hit -> hit.replace(" " + id, "")).toList()).toString());
        Screens.save(view.adDialog.getWindow().getDecorView(), "video_in_dialog");
        // loaded arrived on showing and completed arrives on close, after ready.
        EvsalinView.closeButton.performClick();
        assertEquals("[ready, loaded, completed]", events.toString());
    }

    @Test
    public void videoActivityDestroyedByTheSystemReleasesItsPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        server.answers.add("video");
        EvsalinView view = new EvsalinView(activity, "app-video", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        view.showInterstitial();
        // showInterstitial started the video activity; its intent is taken and the activity is
        // built from it.
        ActivityController<EvsalinVideoActivity> video = Robolectric.buildActivity(EvsalinVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        MediaPlayer player = video.get().videoPlayer;
        // Destroying the activity as the system would must release its player, leaving it in the
        // END state.
        video.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void videoSurfaceIsLetterboxedInsideItsLayout() {
        // Only built, not set up: the test fills the surface and video size fields itself.
        EvsalinVideoActivity video = Robolectric.buildActivity(EvsalinVideoActivity.class).get();
        video.surfaceView = new SurfaceView(activity);
        video.surfaceView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        video.videoWidth = 400;
        video.videoHeight = 300;
        // A 1000 by 600 box holds a 400 by 300 (4:3) video: height limits, 600 × 4 / 3 = 800, so
        // the surface is 800 by 600 with bars at the sides.
        new AspectRatioLayout(video, activity).measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ViewGroup.LayoutParams surface = video.surfaceView.getLayoutParams();
        assertEquals("800x600", surface.width + "x" + surface.height);
    }

    @Test
    public void interstitialPageTallerThanTheViewIsZoomedOutToFit() throws Exception {
        EvsalinView view = new EvsalinView(activity, "app-zoom", 2, callback);
        view.startfetch();
        waitFor(() -> view.adView instanceof AdWebView, 10);
        // The page's height in CSS pixels, as the web engine would report it: 600 px at xhdpi.
        AdWebView web = new AdWebView(activity, view.currentAd, null, null, view) {
            @Override
            public int getContentHeight() {
                return 300;
            }
        };
        // Robolectric's web view takes no frame from layout(), so its height is set directly.
        web.setBottom(500);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation makes the view recompute zoom: 300 CSS px at xhdpi is 600 px, the view is 500
        // px tall, and 500 / 600 = 0.833, written as 0.83.
        web.onConfigurationChanged(landscape);
        assertEquals("javascript:document.body.style.zoom = 0.83;", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void streamingPlayerStartsAgainAndReloadsOntoTheNewestCopyOfTheDownload() throws Exception {
        // Every source reports 8000 ms, so playback is still running when the checks below are
        // made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        StreamingMediaPlayer player = new StreamingMediaPlayer(activity, null, new ImageView(activity), null,
                new ProgressBar(activity), true);
        // As on a device, a call in the wrong state throws.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // startPlayback reads the download file; the shadow takes the media length from the info
        // provider, so three bytes suffice.
        player.downloadFile = new File(activity.getCacheDir(), "downloadingMedia.dat");
        Files.write(player.downloadFile.toPath(), new byte[] {1, 2, 3});
        // Start, pause, start must not throw under EMULATE, so the second start copes with a
        // paused player.
        player.startPlayback();
        player.pause();
        player.startPlayback();
        assertTrue(player.isPlaying());

        // After the reload playback continues, playingMedia1.dat is gone and playingMedia2.dat
        // exists, so the older copy is deleted once the newer one is in use.
        player.reloadBufferedContent();
        assertTrue(player.isPlaying());
        assertFalse(new File(activity.getCacheDir(), "playingMedia1.dat").exists());
        assertTrue(new File(activity.getCacheDir(), "playingMedia2.dat").exists());
        player.release();
    }

    @Test
    public void closingTheDialogDestroysTheAdItShowsNotOneFetchedSince() throws Exception {
        EvsalinView view = new EvsalinView(activity, "app-refetched", 2, callback);
        view.startfetch();
        waitFor(() -> view.adView instanceof AdWebView, 10);
        WebView shown = (WebView) view.adView;
        view.showInterstitial();
        // A second fetch while the first ad is shown replaces adView with a new web view.
        view.startfetch();
        waitFor(() -> view.adView instanceof AdWebView && view.adView != shown, 10);
        // Close destroys only the view shown in the dialog; the newer fetched one stays alive, and
        // closeButton is cleared.
        EvsalinView.closeButton.performClick();
        assertTrue(shadowOf(shown).wasDestroyCalled());
        assertFalse(shadowOf((WebView) view.adView).wasDestroyCalled());
        assertNull(EvsalinView.closeButton);
    }

    @Test
    public void failedVideoDownloadBlacklistsTheNetworkAndAsksAgainForThatRequest() throws Exception {
        // The cache folder is found as the parent of a video file's path.
        File cacheDir = VideoCache.getInstance(activity.getApplicationContext())
                .getVideoFile(StandIns.setting("evsalin.ad.files.url") + "/video.mp4").getParentFile();
        // The folder must be empty before it can be deleted and replaced by a file.
        for (File cached : cacheDir.listFiles()) {
            cached.delete();
        }
        // The cache folder is a file now, so the video can't be saved.
        assertTrue(cacheDir.delete() && cacheDir.createNewFile());
        try {
            server.answers.add("video");
            server.answers.add("text");
            int requests = server.requests.size();
            EvsalinView view = new EvsalinView(activity, "app-failing", 2, callback);
            view.startfetch();
            waitFor(() -> events.contains("ready"), 10);
            // Two requests: the video answer, then a retry after its download fails.
            assertEquals(requests + 2, server.requests.size());
            // The first request sends uniqadid 0; the retry sends the failed ad's request id,
            // evsalin in blist and 3 in blistre.
            Map<String, String> retry = server.requests.get(requests + 1);
            assertEquals(server.requests.get(requests).get("uniqadid"), "0");
            assertEquals(view.lastAd.getRequestId(), retry.get("uniqadid"));
            assertEquals("evsalin,", retry.get("blist"));
            assertEquals("3", retry.get("blistre"));
            assertEquals("text", view.currentAd.getRenderType());
        } finally {
            cacheDir.delete();
            cacheDir.mkdirs();
        }
    }

    @Test
    public void vungleVideoPlaysAndTheNetworkCreditsTheWallet() throws Exception {
        WalletServer.instance.balances.clear();
        // The answer's fields are split by "|": app id, the placement to play, and the placements
        // named at init.
        server.answers.add("vunglei vungle-app|placement-2|placement-1,placement-2");
        EvsalinView view = new EvsalinView(activity, "app-vungle", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        String id = view.currentAd.getRequestId();
        view.showInterstitial();
        waitFor(() -> server.hits.contains("impression " + id), 5);
        // percentVideoWatched is static: 0 just after showing, 100 once 30 s of looper time have
        // let the network's video end.
        assertEquals(0, EvsalinView.percentVideoWatched);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("[ready, loaded, completed]", events.toString());
        assertEquals(100, EvsalinView.percentVideoWatched);
        // The wallet is keyed by unit and package name, and gets the server's videoReward.
        waitFor(() -> WalletServer.instance.balances.get("app-vungle " + activity.getPackageName()) != null, 5);
        assertEquals(WalletServer.instance.videoReward,
                (int) WalletServer.instance.balances.get("app-vungle " + activity.getPackageName()));
    }

    @Test
    public void vungleVideoClosedBeforeItsEndCompletesUnwatched() throws Exception {
        server.answers.add("vunglei vungle-app|placement-2|placement-1,placement-2");
        EvsalinView view = new EvsalinView(activity, "app-vungle", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        view.showInterstitial();
        // The viewer closes the video at once: the network stops it and ends the view unsuccessful.
        VunglePub.getInstance().onPause();
        // The adapter's listener is private, so reflection reads it; ending with both flags false
        // reports completed while percentVideoWatched stays 0.
        Field listener = CustomAdaptervunglei.class.getDeclaredField("vungleListener");
        listener.setAccessible(true);
        ((VungleAdEventListener) listener.get(view.adapter)).onAdEnd("placement-2", false, false);
        assertEquals("[ready, loaded, completed]", events.toString());
        assertEquals(0, EvsalinView.percentVideoWatched);
    }

    @Test
    public void admobInterstitialIsDeliveredShownTrackedAndCompletesOnClose() throws Exception {
        server.answers.add("admob ca-app-pub-1/2");
        EvsalinView view = new EvsalinView(activity, "app-admob", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 10);
        // The admob answer makes the view pick CustomAdapteradmob.
        assertTrue(view.adapter instanceof CustomAdapteradmob);
        String id = view.currentAd.getRequestId();
        view.showInterstitial();
        waitFor(() -> server.hits.contains("impression " + id), 5);
        assertEquals("[ready, loaded, completed]", events.toString());
        // A tap on the ad takes the viewer out of the app; the SDK tells the listener so.
        Constructor<?> listener = Class.forName("com.evsalin.sdk.lib.and.adapters.AdmobInterstitialListener")
                .getDeclaredConstructor(CustomAdapteradmob.class, Context.class);
        listener.setAccessible(true);
        ((AdListener) listener.newInstance(view.adapter, activity)).onAdLeftApplication();
        assertEquals("[ready, loaded, completed, clicked]", events.toString());
    }

    @Test
    public void networksThatCannotDeliverAreBlacklistedAndTheRequestAskedAgain() throws Exception {
        // admob's unit is refused, "nonet" has no adapter, admobi's unit is invalid, and vunglei's
        // placement was not named at its init.
        server.answers.add("admob bad-unit");
        server.answers.add("nonet key");
        server.answers.add("admobi bad-unit");
        server.answers.add("vunglei vungle-app|placement-9|placement-1");
        server.answers.add("text");
        int requests = server.requests.size();
        EvsalinView view = new EvsalinView(activity, "app-mediated", 2, callback);
        view.startfetch();
        waitFor(() -> events.contains("ready"), 20);
        // Only ready is heard: the failed networks reach no callback.
        assertEquals("[ready]", events.toString());
        assertEquals("text", view.currentAd.getRenderType());
        // Five requests: the first plus one retry per failed network.
        assertEquals(requests + 5, server.requests.size());
        List<Map<String, String>> asked = server.requests.subList(requests, requests + 5);
        assertEquals("0", asked.get(0).get("uniqadid"));
        // Each retry's blist adds the last failed network in order; blistre is 3 only for the
        // network without an adapter, 1 for the rest.
        String[] blist = {"admob,", "admob,nonet,", "admob,nonet,admobi,", "admob,nonet,admobi,vunglei,"};
        String[] codes = {"1", "3", "1", "1"};
        for (int i = 1; i < 5; i++) {
            assertEquals(blist[i - 1], asked.get(i).get("blist"));
            assertEquals(codes[i - 1], asked.get(i).get("blistre"));
            // Retries carry a uniqadid starting with r, unlike the first request's 0.
            assertTrue(asked.get(i).get("uniqadid").startsWith("r"));
        }
    }
}
