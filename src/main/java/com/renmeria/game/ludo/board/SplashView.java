/*
 * Draws the splash screen in onDraw from the view's current size: four quarter rectangles in the
 * palette colours, a white disc at the centre and the title centred on the disc. Nothing is
 * cached, so every redraw follows a resize.
 */
package com.renmeria.game.ludo.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renmeria.game.ludo.misc.PlayerPalette;

/** The splash: the game's name over the four player colours, one per corner. */
public class SplashView extends android.view.View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplashView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        for (int corner = 0; corner < 4; corner++) {
            paint.setColor(PlayerPalette.colors[corner]);
            // The corners go clockwise from the top left: 0 top-left, 1 top-right, 2 bottom-right,
            // 3 bottom-left.
            int left = corner == 1 || corner == 2 ? w / 2 : 0, top = corner >= 2 ? h / 2 : 0;
            canvas.drawRect(left, top, left + w / 2, top + h / 2, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.min(w, h) / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Putting the baseline a third of the text size below the centre roughly centres capital
        // letters; e.g. a 720x1280 view gives size 90 and a baseline at 670.
        canvas.drawText("LUDO", w / 2f, h / 2f + paint.getTextSize() / 3, paint);
    }
}
