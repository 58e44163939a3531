package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Android support library's permission helpers (outside code), under the names
 * the game uses; both hand on to the platform.
 */
public class a_2 {
    /** 0 (PERMISSION_GRANTED) when the permission is held, -1 otherwise. */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /** Asks for the permissions; the answer reaches activity.onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
