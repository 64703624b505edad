package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * A 2D point or offset. Every operation returns a new vector and leaves this one unchanged.
 */
public class Vector2 {
    /**
     * The fields are public, so a vector can still be changed directly.
     */
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 v) {
        this(v.x, v.y);
    }

    public Vector2 add(Vector2 v) {
        return add(v.x, v.y);
    }

    public Vector2 add(float dx, float dy) {
        return new Vector2(x + dx, y + dy);
    }

    public Vector2 sub(Vector2 v) {
        return new Vector2(x - v.x, y - v.y);
    }

    public Vector2 mul(float f) {
        return new Vector2(x * f, y * f);
    }

    /**
     * Component by component, e.g. (2, 3) times (4, 5) gives (8, 15).
     */
    public Vector2 mul(Vector2 v) {
        return new Vector2(x * v.x, y * v.y);
    }
}
