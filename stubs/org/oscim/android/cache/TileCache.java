/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.android.cache;

import android.content.Context;

public class TileCache {
    private final String mName;
    private long mCacheSize;

    public TileCache(Context context, String cacheDirectory, String dbName) {
        mName = dbName;
    }

    public void setCacheSize(long size) {
        mCacheSize = size;
    }

    /**
     * Closes the tile database; the stand-in keeps none.
     */
    public void dispose() {
    }
}
