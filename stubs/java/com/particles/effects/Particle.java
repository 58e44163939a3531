package com.particles.effects;

/** Stand-in for the particle-effects library (outside code): one particle of a burst. */
public class Particle {
    public final int color;
    public final float angle;
    public final float speed;
    public final float size;
    public float x;
    public float y;

    Particle(int color, float angle, float speed, float size) {
        this.color = color;
        this.angle = angle;
        this.speed = speed;
        this.size = size;
    }
}
