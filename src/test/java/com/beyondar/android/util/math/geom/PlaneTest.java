/*
 * Checks that Plane.intersects gives the ray parameter t of the meeting point, and -1 for a ray
 * that misses.
 */
package com.beyondar.android.util.math.geom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaneTest {

    @Test
    public void aRayMeetsThePlaneThroughThreePoints() {
        // The plane z = 2, through three of its points.
        Plane plane = new Plane(new Point3(0, 0, 2), new Point3(1, 0, 2), new Point3(0, 1, 2));
        // Starts 2 below the plane with a direction of length 4, so it reaches z = 2 at t = 2 / 4
        // = 0.5.
        Ray ray = new Ray(new Point3(1, 1, 0), new Vector3(0, 0, 4));
        float t = plane.intersects(ray);
        assertEquals(0.5f, t, 1e-6);
        Point3 hit = ray.getPoint(t);
        assertEquals(1, hit.x, 1e-6);
        assertEquals(1, hit.y, 1e-6);
        assertEquals(2, hit.z, 1e-6);
    }

    @Test
    public void aRayAlongThePlaneNeverMeetsIt() {
        Plane plane = new Plane(new Point3(0, 0, 2), new Vector3(0, 0, 1));
        assertEquals(-1, plane.intersects(new Ray(1, 0, 0)), 0);
    }
}
