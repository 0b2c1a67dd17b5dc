/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.android;

import android.support.v7.app.AppCompatActivity;

public class MapActivity extends AppCompatActivity {
    protected MapView mMapView;

    public void registerMapView(MapView mapView) {
        mMapView = mapView;
    }
}
