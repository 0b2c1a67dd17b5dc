/*
 * Stand-in for the Vellelin AR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.vellelin.android.plugin;

import com.vellelin.android.world.World;

/** What World.addPlugin takes: told of the world each time its objects or position change. */
public interface WorldPlugin {
    void onWorldChanged(World world);
}
