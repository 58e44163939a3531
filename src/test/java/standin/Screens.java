/*
 * Draws a view into an ARGB_8888 bitmap the size of its current layout and writes it as a PNG
 * under target, relative to the working directory.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes what a view shows as target/NAME.png, for a person to look at. */
public final class Screens {
    private Screens() {
    }

    public static void save(View root, String name) throws IOException {
        // A view not yet laid out has a size of 0, and createBitmap rejects a zero side, so each
        // side is at least 1; PNG ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
