/*
 * Stand-in for the BeyondAR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.beyondar.android.plugin;

import com.beyondar.android.world.World;

/** What World.addPlugin takes: told of the world each time its objects or position change. */
public interface WorldPlugin {
    void onWorldChanged(World world);
}
