/*
 * Runs EvsalinAdStart under Robolectric against the ad URL named by StandIns.setting, and reads
 * the registration posts that FormServer.gcm records. Each test clears those records first and
 * waits on background work with MenuAdTest.waitFor. The tests cover an ad-server answer that leads
 * to a post, an unreachable server, an id that is missing and messages handled after the screen is
 * gone, as well as the direct sendGcm call.
 */
package com.evsalin.sdk.lib.and;

import static com.evsalin.sdk.lib.and.MenuAdTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FormServer;
import standin.Screens;
import standin.StandIns;

/** The SDK's start screen as the manifest declares it, and the push registration it sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdStartTest {

    @Before
    public void setUp() {
        StandIns.start();
        // Resets the URL before each test, because one test points it elsewhere.
        EvsalinConstants.URL_LIVE = StandIns.setting("evsalin.ad.url");
        // Clears the forms so size checks count only this test's posts.
        FormServer.gcm.forms.clear();
    }

    private static EvsalinAdStart start(String regId) {
        // The regid extra is added only when given, so a null id tests its absence.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvsalinAdStart.class).putExtra("admaid", "app-start");
        if (regId != null) {
            intent.putExtra("regid", regId);
        }
        // setup() drives the activity through create, start and resume before returning.
        return Robolectric.buildActivity(EvsalinAdStart.class, intent).setup().get();
    }

    @Test
    public void registrationIdIsSentOnceTheAdServerAnswers() throws Exception {
        EvsalinAdStart start = start("reg-123");
        // Finishing marks the answer from the ad server; the post is awaited separately because it
        // may land later.
        waitFor(start::isFinishing, 10);
        assertEquals("Registered for notifications", ShadowToast.getTextOfLatestToast());
        waitFor(() -> FormServer.gcm.forms.size() == 1, 5);
        Map<String, String> form = FormServer.gcm.forms.get(0);
        assertEquals("app-start", form.get("admaid"));
        assertEquals("reg-123", form.get("regid"));
        // ap must carry the app's own package name.
        assertEquals(start.getPackageName(), form.get("ap"));
    }

    @Test
    public void withoutTheAdServerADialogClosesTheScreenAndWithoutAnIdANoticeLeavesItOpen() throws Exception {
        // Points the ad URL where the test expects the connection to fail.
        EvsalinConstants.URL_LIVE = "https://127.0.0.1:9/ad";
        EvsalinAdStart start = start("reg-123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection to the ad server", shadowOf(dialog).getMessage().toString());
        Screens.save(dialog.getWindow().getDecorView(), "adstart_no_connection");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the click's effects finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());

        // The URL is restored so only the missing id causes the second notice.
        EvsalinConstants.URL_LIVE = StandIns.setting("evsalin.ad.url");
        EvsalinAdStart idle = start(null);
        // Waits for a dialog other than the first one, so the notice isn't mistaken for the
        // earlier dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 10);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, notice);
        assertEquals("No registration id to send", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertFalse(idle.isFinishing());
        // No id means nothing is posted at all.
        assertTrue(FormServer.gcm.forms.isEmpty());
    }

    @Test
    public void messageHandledAfterTheScreenWasCollectedIsDropped() throws Exception {
        // The activity is only built, not started, because the handler needs nothing more than an
        // instance to reference.
        AdStartHandler handler = new AdStartHandler(Robolectric.buildActivity(EvsalinAdStart.class).get());
        Field startRef = AdStartHandler.class.getDeclaredField("startRef");
        startRef.setAccessible(true);
        // What the garbage collector does to the weak reference once the screen is gone.
        ((WeakReference<?>) startRef.get(handler)).clear();
        // The test passes if neither message throws once the reference is empty.
        handler.handleMessage(handler.obtainMessage(2));
        handler.handleMessage(handler.obtainMessage(1, "Registered for notifications"));
    }

    @Test
    public void sendGcmPostsTheRegistrationWithTheIdentifiersGiven() throws Exception {
        EvsalinUtil.sendGcm(RuntimeEnvironment.getApplication(), "reg-9", "imei-1", "source-1", "app-9");
        waitFor(() -> FormServer.gcm.forms.size() == 1, 5);
        Map<String, String> form = FormServer.gcm.forms.get(0);
        // Joining the four fields lets one assert check how each argument maps: admaid, regid, im,
        // is.
        assertEquals("app-9 reg-9 imei-1 source-1",
                form.get("admaid") + " " + form.get("regid") + " " + form.get("im") + " " + form.get("is"));
    }
}
