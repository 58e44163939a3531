package com.particles.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the particle-effects library (outside code): a running burst. The particles fly
 * out from the view's centre over its overlay; velocity is in pixels a second.
 */
public class ParticleManager extends Drawable {
    private static final int COUNT = 60;
    private final View view;
    private final List<Particle> particles = new ArrayList<>();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float velocity = 100f;
    private Listener listener;

    public interface Listener {
        void onAnimationStart(ParticleManager animator);

        void onAnimationEnd(ParticleManager animator);

        void onParticleStart(Particle particle);

        void onParticleEnd(Particle particle);
    }

    ParticleManager(View view, int[] colors, long duration, TimeInterpolator interpolator) {
        this.view = view;
        Random random = new Random();
        for (int i = 0; i < COUNT; i++) {
            particles.add(new Particle(colors[i % colors.length], (float) (random.nextFloat() * 2 * Math.PI), 0.5f + random.nextFloat(), 4f + random.nextInt(8)));
        }
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    ParticleManager start() {
        setBounds(0, 0, view.getWidth(), view.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolated share of the whole flight, velocity pixels a second for the duration.
                float distance = (Float) animation.getAnimatedValue() * velocity * animation.getDuration() / 1000f;
                for (Particle particle : particles) {
                    particle.x = view.getWidth() / 2f + (float) Math.cos(particle.angle) * particle.speed * distance;
                    particle.y = view.getHeight() / 2f + (float) Math.sin(particle.angle) * particle.speed * distance;
                }
                invalidateSelf();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A view that draws nothing of its own skips its overlay when drawn in software.
                view.setWillNotDraw(false);
                view.getOverlay().add(ParticleManager.this);
                if (listener != null) {
                    listener.onAnimationStart(ParticleManager.this);
                    for (Particle particle : particles) {
                        listener.onParticleStart(particle);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.getOverlay().remove(ParticleManager.this);
                if (listener != null) {
                    for (Particle particle : particles) {
                        listener.onParticleEnd(particle);
                    }
                    listener.onAnimationEnd(ParticleManager.this);
                }
            }
        });
        // Started on the next frame, so that the velocity and listener set after animate() apply.
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
        return this;
    }

    public ParticleManager setVelocity(float velocity) {
        this.velocity = velocity;
        return this;
    }

    public ParticleManager setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        for (Particle particle : particles) {
            paint.setColor(particle.color);
            canvas.drawCircle(particle.x, particle.y, particle.size, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
