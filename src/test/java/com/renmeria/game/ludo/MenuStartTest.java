/*
 * Runs the menu activity through its permission request, the splash and the menu, and saves a
 * screenshot of each screen. The first test answers the request, then checks the first view after
 * 1 s, the menu's signed-in name and its coin count. The second draws a wide bitmap in the rounded
 * image view and checks which part of it fills the circle.
 */
package com.renmeria.game.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.renmeria.game.ludo.board.SplashView;
import com.renmeria.game.ludo.gpadmofi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.Screens;
import standin.StandIns;

/** The start: permissions, the splash, then the menu with the signed-in player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuStartTest {

    @Test
    public void startShowsSplashThenMenuWithPlayerAndCoins() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        LudoMenuActivity menu = Robolectric.buildActivity(LudoMenuActivity.class).setup().get();
        // The activity still asks for permissions; its last request is answered as granted so the
        // start goes on.
        String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;
        menu.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        android.view.View root = menu.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup content = root.findViewById(android.R.id.content);
        // After 1 s the splash is the first child of the content view's first child.
        assertTrue(((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof SplashView);
        Screens.save(root, "splash");

        // Three more seconds take the start past the splash to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(menu.gameView);
        TextView name = menu.findViewById(R.id.userName);
        VImageViewRounded picture = menu.findViewById(R.id.userImg);
        // Picture and name are awaited in real time, up to 100 sleeps of 50 ms, idling the main
        // looper after each so that posted results are applied.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable && name.getText().length() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Alex Stand-In", name.getText().toString());
        assertEquals("1000", ((TextView) menu.findViewById(R.id.userScore)).getText().toString());
        Screens.save(root, "menu");
    }

    @Test
    public void aWidePictureFillsTheCircleFromItsMiddle() {
        // red, green and blue thirds side by side, shown on a 100 x 100 view
        int[] thirds = new int[300 * 100];
        for (int i = 0; i < thirds.length; i++) {
            thirds[i] = i % 300 < 100 ? Color.RED : i % 300 < 200 ? Color.GREEN : Color.BLUE;
        }
        VImageViewRounded picture = new VImageViewRounded(RuntimeEnvironment.getApplication());
        picture.setImageBitmap(Bitmap.createBitmap(thirds, 300, 100, Bitmap.Config.ARGB_8888));
        picture.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        // Filling 100 x 100 from a 300 x 100 picture at scale 1 shows columns 100 to 199, the
        // green third; squeezing the whole width in would put red at x 30 and blue at x 70.
        assertEquals(Color.GREEN, drawn.getPixel(30, 50));
        assertEquals(Color.GREEN, drawn.getPixel(70, 50));
    }
}
