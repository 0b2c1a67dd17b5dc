package com.david.zeen.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * An overlay that draws nothing: it turns a confirmed single tap and a long press into the map
 * point under the finger and hands it to the receiver.
 */
public class MapEventsOverlay extends Overlay {

    private final MapsEventsReceiver mReceiver;

    public MapEventsOverlay(Context context, MapsEventsReceiver receiver) {
        super(context);
        mReceiver = receiver;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        return mReceiver.singleTapConfirmedHelper(toGeoPoint(e, mapView));
    }

    @Override
    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return mReceiver.longPressHelper(toGeoPoint(e, mapView));
    }

    private GeoPoint toGeoPoint(MotionEvent e, MapView mapView) {
        IGeoPoint point = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
        return new GeoPoint(point.getLatitude(), point.getLongitude());
    }
}
