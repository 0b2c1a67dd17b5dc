package com.david.zeen.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A round radar with the viewer at its centre and north up. Each point is drawn at its bearing,
 * at a radius in proportion to its distance over the radar's range.
 */
public class RadarView extends View {

    /**
     * A point on the radar: distance in metres, bearing in degrees clockwise from north.
     */
    public static class RadarPoint {
        public final double distance;
        public final double bearing;

        public RadarPoint(double distance, double bearing) {
            this.distance = distance;
            this.bearing = bearing;
        }
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RadarPoint> points = new ArrayList<>();
    private double maxDistance = 1;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.argb(120, 0, 60, 0));
        pointPaint.setColor(Color.YELLOW);
    }

    public void setPoints(List<RadarPoint> radarPoints, double range) {
        points = radarPoints;
        maxDistance = range;
        invalidate();
    }

    public List<RadarPoint> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        for (RadarPoint point : points) {
            double r = radius * point.distance / maxDistance;
            double angle = Math.toRadians(point.bearing);
            canvas.drawCircle(cx + (float) (r * Math.sin(angle)), cy - (float) (r * Math.cos(angle)), 4, pointPaint);
        }
    }
}
