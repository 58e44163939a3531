package com.particles.effects;

import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Stand-in for the particle-effects library (outside code): builds a burst of coloured particles
 * from a view; animate() starts it.
 */
public class ParticleEffects {
    private final View view;
    private final int[] colors;
    private long duration = 1000;
    private TimeInterpolator interpolator;

    private ParticleEffects(View view, int[] colors) {
        this.view = view;
        this.colors = colors;
    }

    public static ParticleEffects create(View view, int[] colors) {
        return new ParticleEffects(view, colors);
    }

    public ParticleEffects setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ParticleEffects setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ParticleManager animate() {
        return new ParticleManager(view, colors, duration, interpolator).start();
    }
}
