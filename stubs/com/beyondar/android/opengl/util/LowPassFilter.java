/*
 * Stand-in for the BeyondAR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.beyondar.android.opengl.util;

public final class LowPassFilter {
    /** How much of each new sensor sample is taken; the engine's sensor smoothing reads it. */
    public static float ALPHA = 0.25f;

    private LowPassFilter() {
    }
}
