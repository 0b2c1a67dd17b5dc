/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.layers.marker;

import android.graphics.Bitmap;

public class MarkerSymbol {
    private final Bitmap mBitmap;
    private final MarkerItem.HotspotPlace mHotspot;

    public MarkerSymbol(Bitmap bitmap, MarkerItem.HotspotPlace hotspot) {
        mBitmap = bitmap;
        mHotspot = hotspot;
    }
}
