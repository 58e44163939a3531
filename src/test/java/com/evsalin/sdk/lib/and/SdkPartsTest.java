/*
 * Drives the SDK under Robolectric against AdServer and FormServer, both started by StandIns, and
 * checks four separate paths. The first is the advertising values sent with an ad request. The
 * second is the crash trace that the SDK's uncaught-exception handler writes and the next
 * EvsalinView uploads. The third is the install referrer broadcast, and the fourth is the hash
 * helper. The servers' lists and status are static and shared between tests, so setUp resets them
 * before each one, and the crash tests rely on crash() leaving exactly one trace file in the
 * activity's files directory.
 */
package com.evsalin.sdk.lib.and;

import static com.evsalin.sdk.lib.and.MenuAdTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.evsalin.sdk.lib.exhandler.DefaultExceptionHandler;
import com.renmeria.game.ludo.EvsalinHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.FormServer;
import standin.StandIns;

/** The SDK parts that start with its views or from the manifest: advertising id, crash reports, referrer. */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    /**
     * Matches only the SDK's trace files, so the counts in crash() ignore anything else in the
     * files directory.
     */
    private static final FilenameFilter TRACES = (dir, name) -> name.endsWith(".vstacktrace");
    private Activity activity;

    @Before
    public void setUp() {
        StandIns.start();
        // These lists and the status are static, so whatever an earlier test queued, recorded or
        // set to 500 is reset here.
        AdServer.instance.answers.clear();
        FormServer.reports.forms.clear();
        FormServer.reports.status = 200;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void advertisingIdLookupWithoutPlayServicesLeavesTheLastValuesForTheRequest() throws Exception {
        // With no Play services to ask, the SDK keeps these values, so setting them first gives
        // the request known values to carry.
        EvsalinConstants.GOOGLE_ADVERTISING_ID = "id-before";
        EvsalinConstants.GOOGLE_ADVERTISING_LIMIT_AD_TRACKING = true;
        // One queued answer lets the fetch below complete, so isAdReady turns true.
        AdServer.instance.answers.add("text");
        EvsalinHelper.getInstance().setActivity(activity);
        EvsalinHelper.getInstance().fetchAd("app-adid");
        waitFor(() -> EvsalinHelper.getInstance().isAdReady("app-adid"), 10);
        // Takes the latest recorded request, which is the one this fetch made, even if earlier
        // tests left others in the list.
        Map<String, String> request = AdServer.instance.requests.get(AdServer.instance.requests.size() - 1);
        assertEquals("id-before true", request.get("googleadid") + " " + request.get("googlelimit"));
    }

    /** A thread of the app dies; the SDK's handler stores the crash. */
    private File crash() throws Exception {
        // The exception is left uncaught so that it reaches the default handler the SDK installed.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("board lost");
        });
        crashing.start();
        // join only waits for the thread to die; the handler may still be writing, hence the two
        // waits below.
        crashing.join();
        waitFor(() -> activity.getFilesDir().list(TRACES).length == 1, 5);
        File trace = activity.getFilesDir().listFiles(TRACES)[0];
        // The file can exist before its content is written, and reading it empty would fail the
        // line checks.
        waitFor(() -> trace.length() > 0, 5);
        return trace;
    }

    @Test
    public void crashIsStoredAndReportedAtTheNextStart() throws Exception {
        // Constructing a view is what installs the handler checked on the next line.
        new EvsalinView(activity, "app-crash", 2, null);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
        File trace = crash();
        List<String> lines = Files.readAllLines(trace.toPath());
        // The trace starts with the package and version name, its sixth and seventh lines hold
        // MTRUSS and 3.3, and its eighth is the exception's toString.
        assertEquals(activity.getPackageName() + " 1.0 MTRUSS 3.3",
                lines.get(0) + " " + lines.get(1) + " " + lines.get(5) + " " + lines.get(6));
        assertEquals("java.lang.IllegalStateException: board lost", lines.get(7));

        // A second view stands for the next start: it uploads the stored trace and deletes the
        // file once the upload is accepted.
        new EvsalinView(activity, "app-crash", 2, null);
        waitFor(() -> !trace.exists(), 10);
        // The uploaded form names the operating system ANDROID, unlike the MTRUSS stored in the
        // file.
        Map<String, String> report = FormServer.reports.forms.get(0);
        assertEquals(activity.getPackageName() + " 1.0 ANDROID 3.3",
                report.get("vpkg") + " " + report.get("vpkgver") + " " + report.get("vos") + " " + report.get("vprodver"));
        assertTrue(report.get("vtrace").startsWith("java.lang.IllegalStateException: board lost"));
    }

    @Test
    public void reportTheServerRefusesIsKeptForTheNextStart() throws Exception {
        new EvsalinView(activity, "app-crash", 2, null);
        File trace = crash();
        // Set only after the crash, so the refusal applies to the upload the next view makes.
        FormServer.reports.status = 500;
        new EvsalinView(activity, "app-crash", 2, null);
        // The form arriving proves the upload was tried; the server answered it with 500.
        waitFor(() -> FormServer.reports.forms.size() == 1, 10);
        // Gives the SDK time to act on the refused answer, so a wrongly deleted file would already
        // be gone before the check.
        Thread.sleep(200);
        assertTrue(trace.exists());
    }

    /** Another receiver of the app that also wants the install referrer. */
    public static class OtherReferrerReceiver extends BroadcastReceiver {
        static String referrer;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Records what reached this receiver, so the test can compare it with what was
            // broadcast.
            referrer = intent.getStringExtra("referrer");
        }
    }

    @Test
    public void installReferrerIsStoredAndHandedOnToTheAppsOtherReceivers() {
        ActivityInfo other = new ActivityInfo();
        other.name = OtherReferrerReceiver.class.getName();
        other.packageName = activity.getPackageName();
        other.exported = true;
        // Without this entry and the filter below, the shadow package manager has nothing that
        // routes the referrer broadcast to this receiver.
        shadowOf(activity.getPackageManager()).addOrUpdateReceiver(other);
        shadowOf(activity.getPackageManager()).addIntentFilterForReceiver(new ComponentName(activity, OtherReferrerReceiver.class),
                new IntentFilter("com.android.vending.INSTALL_REFERRER"));
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dstore%26utm_campaign%3Dludo"));
        // Broadcasts are delivered on the main looper, which runs nothing until idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK stores the referrer URL-decoded, while the other receiver gets the extra exactly
        // as it was broadcast.
        assertEquals("utm_source=store&utm_campaign=ludo", EvsalinTracker.getReferrer(activity));
        assertEquals("utm_source%3Dstore%26utm_campaign%3Dludo", OtherReferrerReceiver.referrer);
    }

    @Test
    public void hashesUseTheAlgorithmsTheyName() {
        // The expected values are the lowercase hex digests of "abc", one per algorithm, so a
        // swapped algorithm or another hex format fails.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EvsalinUtil.getHash("abc", HashAlgorithm.MD5));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EvsalinUtil.getHash("abc", HashAlgorithm.SHA1));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                EvsalinUtil.getHash("abc", HashAlgorithm.SHA256));
    }
}
