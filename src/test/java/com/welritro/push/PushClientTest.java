/*
 * Runs the push client under Robolectric against the in-process PushServer, which records each
 * request as "METHOD path" in received, serves the queued pending pushes and answers acquisition
 * reports with answer. A boot broadcast reaches PooshPullReceiver, which starts PooshService only
 * when a network is up. The service sends GET /push with the device info, shows the push as a
 * notification and sets an alarm that starts it again. A tap on the notification posts its
 * tracking URL and opens a link or the app. A package-added broadcast for a pushed app reports the
 * acquisition and keeps failed reports in the tracking preferences under pending.
 */
package com.welritro.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import standin.PushServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String server = StandIns.setting("push.url");
    /**
     * The list is read straight from PushServer.instance, so startServer must clear it before each
     * test for index checks such as received.get(1) to hold.
     */
    private final List<String> received = PushServer.instance.received;
    /**
     * The client's tracking preferences: an entry per pushed package awaiting install, and a
     * pending JSON array of acquisition reports the server refused.
     */
    private final SharedPreferences tracking = app.getSharedPreferences(PooshService.trackingPrefsName, Context.MODE_PRIVATE);

    @Before
    public void startServer() {
        StandIns.start();
        received.clear();
        PushServer.instance.pending.clear();
        // Reset because one test switches the answer to busy.
        PushServer.instance.answer = "success";
        // AsyncTasks then run at once on the calling thread, so the client's network work is done
        // by the time the idle() calls return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Sends the broadcast and runs the service that PooshPullReceiver started, as the system would. */
    private void broadcastAndPull(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
        // Robolectric records a started service but does not run it, so the test builds
        // PooshService from the recorded intent and calls create and startCommand itself; the
        // second idle runs the work the service posted.
        Robolectric.buildService(PooshService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    private Notification shown() {
        // Only the first notification is read, so each test queues at most one push.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    /** Robolectric registers manifest receivers with their actions only, so the broadcast names the receiver it resolves to. */
    private void install(String pkg) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo;
        app.sendBroadcast(added.setClassName(receiver.packageName, receiver.name));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * tacq and apk_dwn_url are URL-encoded, and later checks expect the client to decode them: the
     * acquisition is posted to /push/acquire and the download file is named from the decoded APK
     * URL.
     */
    private String appPush() throws Exception {
        return new JSONObject().put("title", "Dice Duel").put("type", "app").put("pkg", "com.example.dice")
                .put("tacq", URLEncoder.encode(server + "/acquire?push=8", "UTF-8"))
                .put("apk_dwn_url", URLEncoder.encode(server + "/apk/dice.apk", "UTF-8")).toString();
    }

    @Test
    public void aPulledPushIsShownAndItsTapTrackedAndOpened() throws Exception {
        // a link push: the receiver reads its URL under a blank key, as does the server here
        PushServer.instance.pending.add(new JSONObject().put("title", "Tonight's tournament").put("message", "Win 5000 coins")
                .put("", server + "/news/7").put("track_notif_click", server + "/click?push=7").toString());
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);

        // The first request is the pull with the device info appended; a tap adds a second one, so
        // the received indexes follow request order.
        assertEquals("GET /push?deviceids=" + DeviceInfo.buildDeviceInfo(app), received.get(0));
        assertEquals("Tonight's tournament", shown().extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent acts as a tap; idle runs what it targets, which must post the
        // click URL with &deviceids= appended and then open the link.
        shown().contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals("POST /push/click?push=7&deviceids=" + DeviceInfo.buildDeviceInfo(app), received.get(1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server + "/news/7", opened.getDataString());
    }

    @Test
    public void anInstallOfAPushedAppIsReportedAndItsDownloadDeleted() throws Exception {
        PushServer.instance.pending.add(appPush());
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);
        // The client is expected to keep the APK in its download folder, named by the hashCode of
        // the decoded URL plus .apk; createNewFile returning true also shows that the pull left no
        // file there.
        File download = new File(StorageHelper.getDownloadPath(app) + (server + "/apk/dice.apk").hashCode() + ".apk");
        assertTrue(download.createNewFile());

        install("com.example.dice");
        // Only the prefix is checked; the first test already covers the device info tail.
        assertTrue(received.get(1).startsWith("POST /push/acquire?push=8&deviceids="));
        assertFalse(download.exists());
        // A successful report drops the package's tracking entry.
        assertFalse(tracking.contains("com.example.dice"));
    }

    @Test
    public void theServiceSetsTheWakeThatPullsAgain() {
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // Firing the next scheduled alarm and idling must end in a new start of PooshService.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
        assertEquals(PooshService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nothingIsPulledOffline() {
        // With no active network the receiver must start no service at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRefusedAcquisitionStaysPendingUntilOneSucceeds() throws Exception {
        PushServer.instance.pending.add(appPush());
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);

        // With the answer busy the report fails: pending holds an array of one object with the
        // package under the blank key, and the tracking entry stays. The next success empties the
        // array to [] and removes the entry.
        PushServer.instance.answer = "busy";
        install("com.example.dice");
        assertEquals("[{\"\":\"com.example.dice\"}]", tracking.getString("pending", ""));
        assertTrue(tracking.contains("com.example.dice"));

        PushServer.instance.answer = "success";
        install("com.example.dice");
        assertEquals("[]", tracking.getString("pending", ""));
        assertFalse(tracking.contains("com.example.dice"));
    }

    @Test
    public void tappingAnAppPushOpensTheInstalledApp() throws Exception {
        PushServer.instance.pending.add(appPush());
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);
        // The package and a MAIN/LAUNCHER activity are registered so that a launcher lookup for
        // com.example.dice resolves to Main, which the tap must start.
        PackageInfo dice = new PackageInfo();
        dice.packageName = "com.example.dice";
        shadowOf(app.getPackageManager()).installPackage(dice);
        ComponentName main = new ComponentName("com.example.dice", "com.example.dice.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        shown().contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void tappingAnAppPushOfAnAppNotInstalledOpensItsLink() throws Exception {
        // Adds a link under the blank key; the package is not installed, so the tap must open that
        // link with ACTION_VIEW.
        PushServer.instance.pending.add(new JSONObject(appPush()).put("", server + "/apps/dice").toString());
        broadcastAndPull(Intent.ACTION_BOOT_COMPLETED);

        shown().contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server + "/apps/dice", opened.getDataString());
    }

    @Test
    public void aBroadcastThatFailsStillReleasesTheWakeLock() {
        // An intent with no action is the failing broadcast here. getLatestWakeLock is null if no
        // lock was taken, so the test also requires the receiver to take one and release it.
        new PooshPullReceiver().onReceive(app, new Intent());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aLocationRequestWithoutAFixIsReplacedByTheNextOne() throws Exception {
        // Coarse location and an enabled network provider let refreshLocation register a listener;
        // no location is ever set, so no request gets a fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // lastLocationTime is private and static, so reflection with a null target sets it;
        // setting 0 lets the next refreshLocation pass its time check.
        Field lastLocationTime = DeviceInfo.class.getDeclaredField("lastLocationTime");
        lastLocationTime.setAccessible(true);

        DeviceInfo.refreshLocation(app);
        lastLocationTime.setLong(null, 0); // the 15 minutes have passed
        DeviceInfo.refreshLocation(app);
        lastLocationTime.setLong(null, 0);
        // Two requests without a fix must leave one listener: the second replaced the first rather
        // than adding to it.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }
}
