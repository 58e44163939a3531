/*
 * Lays a moving light band over its children. The animator only drives redraws: each tick
 * invalidates the view, and dispatchDraw reads the current animated value to place a gradient over
 * the children after they are drawn. startShimmer and stopShimmer switch the band on and off, and
 * detaching the view cancels it.
 */
package com.renmeria.game.ludo.misc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose children shine with a light band sweeping across them while the shimmer runs. */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint bandPaint = new Paint();
    /**
     * Runs from -1 to 2 widths, so the band, a third of the width wide, starts fully off the left
     * edge and ends fully off the right; e.g. a width of 300 moves it from -300 to 600.
     */
    private final ValueAnimator sweep = ValueAnimator.ofFloat(-1f, 2f);

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        sweep.setDuration(1200);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void startShimmer() {
        // The guard keeps a second call from restarting a sweep that is already running.
        if (!sweep.isStarted()) {
            sweep.start();
        }
    }

    public void stopShimmer() {
        // After cancel, isStarted is false, so this invalidate redraws once without the band.
        sweep.cancel();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation so it no longer invalidates a view that has left the window.
        sweep.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sweep.isStarted() && getWidth() > 0) {
            float left = (Float) sweep.getAnimatedValue() * getWidth();
            // CLAMP extends the transparent end colours beyond the band, so only the band area
            // lightens; its centre is partly transparent white.
            bandPaint.setShader(new LinearGradient(left, 0, left + getWidth() / 3f, 0,
                    new int[]{0x00ffffff, 0x66ffffff, 0x00ffffff}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), bandPaint);
        }
    }
}
