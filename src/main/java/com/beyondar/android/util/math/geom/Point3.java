/*
 * A mutable 3D point with public float coordinates; add shifts it in place by another point's
 * coordinates.
 */
package com.beyondar.android.util.math.geom;

public class Point3 {

    public float x, y, z;

    public Point3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void add(Point3 p) {
        x += p.x;
        y += p.y;
        z += p.z;
    }
}
