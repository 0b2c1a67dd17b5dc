/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.oscim.map.Map;

public class MapView extends View {
    private final Map mMap = new Map();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map map() {
        return mMap;
    }
}
