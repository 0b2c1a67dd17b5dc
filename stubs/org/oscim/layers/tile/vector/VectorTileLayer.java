/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.layers.tile.vector;

import org.oscim.map.Layer;
import org.oscim.map.Map;
import org.oscim.tiling.source.oscimap4.OSciMap4TileSource;

public class VectorTileLayer extends Layer {
    private final OSciMap4TileSource mTileSource;

    public VectorTileLayer(Map map, OSciMap4TileSource tileSource) {
        super(map);
        mTileSource = tileSource;
    }
}
