/*
 * A mutable 3D vector with public float components, a dot product, and a static builder that turns
 * three points into the normal of their plane.
 */
package com.beyondar.android.util.math.geom;

public class Vector3 {

    public float x, y, z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float dotProduct(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * The normal of the plane through the three points: (p2 - p1) x (p3 - p1).
     */
    public static Vector3 normalVector(Point3 p1, Point3 p2, Point3 p3) {
        float ax = p2.x - p1.x, ay = p2.y - p1.y, az = p2.z - p1.z;
        float bx = p3.x - p1.x, by = p3.y - p1.y, bz = p3.z - p1.z;
        // The cross product is not normalised: its length is twice the triangle's area, and
        // collinear points give (0,0,0). For example, p1=(0,0,0), p2=(1,0,0) and p3=(0,1,0) give
        // (0,0,1).
        return new Vector3(ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx);
    }
}
