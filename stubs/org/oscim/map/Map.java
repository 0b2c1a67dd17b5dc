/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.map;

import org.oscim.core.MapPosition;
import org.oscim.layers.tile.vector.VectorTileLayer;
import org.oscim.theme.VtmThemes;
import org.oscim.tiling.source.oscimap4.OSciMap4TileSource;

import java.util.ArrayList;
import java.util.List;

public class Map {
    private final List<Layer> mLayers = new ArrayList<>();
    private MapPosition mMapPosition = new MapPosition();
    private VtmThemes mTheme;

    public List<Layer> layers() {
        return mLayers;
    }

    public VectorTileLayer setBaseMap(OSciMap4TileSource tileSource) {
        VectorTileLayer baseLayer = new VectorTileLayer(this, tileSource);
        mLayers.add(0, baseLayer);
        return baseLayer;
    }

    public void setTheme(VtmThemes theme) {
        mTheme = theme;
    }

    public VtmThemes getTheme() {
        return mTheme;
    }

    public void setMapPosition(MapPosition mapPosition) {
        mMapPosition = mapPosition;
    }

    public MapPosition getMapPosition() {
        return mMapPosition;
    }
}
