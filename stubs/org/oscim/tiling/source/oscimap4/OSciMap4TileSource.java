/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.tiling.source.oscimap4;

import org.oscim.android.cache.TileCache;

public class OSciMap4TileSource {
    private TileCache mCache;

    public void setCache(TileCache cache) {
        mCache = cache;
    }
}
