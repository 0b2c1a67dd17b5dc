/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.layers.tile.buildings;

import org.oscim.layers.tile.vector.VectorTileLayer;
import org.oscim.map.Layer;
import org.oscim.map.Map;

public class BuildingLayer extends Layer {
    public BuildingLayer(Map map, VectorTileLayer baseLayer) {
        super(map);
    }
}
