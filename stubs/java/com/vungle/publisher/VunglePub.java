package com.vungle.publisher;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.welritro.tracking.SessionTracker;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Vungle publisher SDK and its ad network (outside code that cannot be had here).
 * init takes the app id and the placements the app uses; loadAd makes a placement's ad available
 * when the placement was named at init and the device is online; playAd plays it for 30 seconds.
 * A completed view with an incentivized user id is reported to the publisher's server, as the
 * network does, at the address of the setting vungle.callback.url. Events come on the main thread,
 * except onAdStart and onUnableToPlayAd, which playAd sends at once on its caller's thread.
 */
public class VunglePub {
    static final long AD_LENGTH_MS = 30000;
    private static final VunglePub instance = new VunglePub();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<VungleAdEventListener>();
    private final AdConfig globalAdConfig = new AdConfig();
    private final Set<String> placements = new HashSet<String>();
    private final Set<String> playable = new HashSet<String>();
    private Context context;
    private Runnable playing;
    private long left;
    private long resumedAt = -1;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String[] placementIds, final VungleInitListener listener) {
        final boolean ok = appId != null && appId.length() > 0;
        if (ok) {
            context = activity.getApplicationContext();
            placements.addAll(Arrays.asList(placementIds));
        }
        main.post(new Runnable() {
            public void run() {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(new IllegalArgumentException("no app id"));
                }
            }
        });
    }

    public boolean isInitialized() {
        return context != null;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void addEventListeners(VungleAdEventListener... added) {
        listeners.addAll(Arrays.asList(added));
    }

    public void removeEventListeners(VungleAdEventListener... removed) {
        listeners.removeAll(Arrays.asList(removed));
    }

    public void loadAd(final String placement) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Availability is settled at once from the init placements and the connection, with
        // nothing fetched, unlike Vungle, which downloads the ad before it reports it available.
        final boolean available = placements.contains(placement) && network != null && network.isConnected();
        if (available) {
            playable.add(placement);
        }
        main.post(new Runnable() {
            public void run() {
                for (VungleAdEventListener listener : listeners) {
                    listener.onAdAvailabilityUpdate(placement, available);
                }
            }
        });
    }

    public boolean isAdPlayable(String placement) {
        return playable.contains(placement);
    }

    /**
     * No ad is shown here, only a timer on the main thread, unlike Vungle, which plays the ad in
     * its own full-screen activity.
     */
    public void playAd(final String placement, final AdConfig config) {
        if (!playable.remove(placement)) {
            for (VungleAdEventListener listener : listeners) {
                listener.onUnableToPlayAd(placement, "no ad loaded");
            }
            return;
        }
        for (VungleAdEventListener listener : listeners) {
            listener.onAdStart(placement);
        }
        playing = new Runnable() {
            public void run() {
                playing = null;
                resumedAt = -1;
                if (config.incentivizedUserId != null) {
                    report(config.incentivizedUserId, placement);
                }
                for (VungleAdEventListener listener : listeners) {
                    // Every ad that runs out its time ends here as a completed view without a
                    // click, whereas Vungle reports what the user actually did.
                    listener.onAdEnd(placement, true, false);
                }
            }
        };
        left = AD_LENGTH_MS;
        onResume();
    }

    /** The network's report of a completed incentivized view to the publisher's server. */
    private void report(final String userId, final String placement) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            SessionTracker.setting("vungle.callback.url")).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(("uid=" + URLEncoder.encode(userId, "UTF-8") + "&placement="
                            + URLEncoder.encode(placement, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    connection.getResponseCode();
                } catch (Exception ex) {
                    // the network tries again later; the stand-in does not
                }
            }
        }).start();
    }

    /** Stops the clock of the ad playing. */
    public void onPause() {
        if (playing != null && resumedAt >= 0) {
            main.removeCallbacks(playing);
            left -= SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }

    public void onResume() {
        if (playing != null && resumedAt < 0) {
            resumedAt = SystemClock.uptimeMillis();
            main.postDelayed(playing, left);
        }
    }
}
