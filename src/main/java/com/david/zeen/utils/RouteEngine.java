package com.david.zeen.utils;

import android.location.Location;

import com.mapzen.osrm.Instruction;
import com.mapzen.osrm.Route;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a route with location fixes: each fix is snapped to the nearest point of the route, and
 * the listener hears the distances left, each instruction as it comes near and as it is passed,
 * a recalculation when the fix is off the route, and the end of the route.
 */
public class RouteEngine {

    public interface RouteListener {
        void onRecalculate(Location location);

        void onSnapLocation(Location originalLocation, Location snapLocation);

        void onApproachInstruction(int index);

        void onInstructionComplete(int index);

        /**
         * Both distances in miles.
         */
        void onUpdateDistance(double distanceToNextInstruction, double distanceToDestination);

        void onRouteComplete();
    }

    /**
     * A fix farther than this from the route is off it.
     */
    public static final double OFF_ROUTE_METERS = 100;

    /**
     * An instruction this close ahead is being approached.
     */
    public static final double APPROACH_METERS = 100;

    /**
     * This close to the end, the route is complete.
     */
    public static final double COMPLETE_METERS = 20;

    private static final double METERS_PER_MILE = 1609.344;

    private final RouteListener listener;
    private final List<double[]> points;
    private final double[] along;
    private final List<Instruction> instructions;
    private final boolean[] approached;
    private final boolean[] completed;
    private boolean routeComplete;

    public RouteEngine(Route route, RouteListener listener) throws JSONException {
        this.listener = listener;
        points = route.getGeometry();
        along = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            along[i] = along[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        instructions = new ArrayList<>(route.getRouteInstructions());
        approached = new boolean[instructions.size()];
        completed = new boolean[instructions.size()];
    }

    public void onLocationChanged(Location location) {
        if (routeComplete || points.isEmpty()) {
            return;
        }
        double[] fix = {location.getLatitude(), location.getLongitude()};
        // The nearest point on any segment, found in a flat frame around the fix.
        double bestDistance = Double.MAX_VALUE, bestAlong = 0;
        double[] best = points.get(0);
        for (int i = 0; i < Math.max(1, points.size() - 1); i++) {
            double[] a = points.get(i), b = points.get(Math.min(i + 1, points.size() - 1));
            double[] pa = toMeters(fix, a), pb = toMeters(fix, b);
            double dx = pb[0] - pa[0], dy = pb[1] - pa[1];
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(pa[0] * dx + pa[1] * dy) / lengthSquared));
            double x = pa[0] + t * dx, y = pa[1] + t * dy;
            double d = Math.hypot(x, y);
            if (d < bestDistance) {
                bestDistance = d;
                bestAlong = along[i] + t * (along[Math.min(i + 1, points.size() - 1)] - along[i]);
                best = new double[]{a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])};
            }
        }
        if (bestDistance > OFF_ROUTE_METERS) {
            listener.onRecalculate(location);
            return;
        }
        Location snapped = new Location(location);
        snapped.setLatitude(best[0]);
        snapped.setLongitude(best[1]);
        listener.onSnapLocation(location, snapped);

        double total = along[along.length - 1];
        double toNext = total - bestAlong;
        for (int i = 0; i < instructions.size(); i++) {
            double ahead = along[instructions.get(i).getPointIndex()] - bestAlong;
            if (ahead <= 0 || (ahead <= COMPLETE_METERS && i == instructions.size() - 1)) {
                if (!completed[i]) {
                    completed[i] = true;
                    listener.onInstructionComplete(i);
                }
            } else {
                if (ahead <= APPROACH_METERS && !approached[i]) {
                    approached[i] = true;
                    listener.onApproachInstruction(i);
                }
                toNext = Math.min(toNext, ahead);
            }
        }
        listener.onUpdateDistance(toNext / METERS_PER_MILE, (total - bestAlong) / METERS_PER_MILE);
        if (total - bestAlong <= COMPLETE_METERS) {
            routeComplete = true;
            listener.onRouteComplete();
        }
    }

    private static double distance(double[] a, double[] b) {
        float[] result = new float[1];
        Location.distanceBetween(a[0], a[1], b[0], b[1], result);
        return result[0];
    }

    /**
     * p relative to origin in metres east and north.
     */
    private static double[] toMeters(double[] origin, double[] p) {
        double metersPerDegree = 111320;
        return new double[]{(p[1] - origin[1]) * metersPerDegree * Math.cos(Math.toRadians(origin[0])),
                (p[0] - origin[0]) * metersPerDegree};
    }
}
