package com.beyondar.android.util.math.geom;

public class Plane {

    private static Plane volatilePlane = new Plane(new Point3(0, 0, 0), new Vector3(0, 0, 0)); 
    
    private Point3 point;
    private Vector3 normal;

    private float d;

    
    public Plane(Point3 p, Vector3 n) {
        point = p;
        normal = n;
        // d makes n·x + d = 0 for every point x on the plane. Example: point (0,0,5) with normal
        // (0,0,1) gives d = -5.
        d = -(point.x * n.x + point.y * n.y + point.z * n.z);
    }
    
    public Plane(Point3 p1, Point3 p2, Point3 p3) {
        this(p1, Vector3.normalVector(p1, p2, p3));
    }

    /**
     * Returns t such that ray.getPoint(t) lies on the plane. t is in multiples of the ray vector,
     * not in distance unless that vector has unit length. Returns -1 when the ray is nearly
     * parallel to the plane.
     */
    public float intersects(Ray ray) {
        float dn = ray.getVector().dotProduct(normal);
        float t = -1;

        // The threshold applies to the raw dot product, so it depends on the lengths of both the
        // ray vector and the normal. Example: ray from the origin along (0,0,1), plane z = 5: dn =
        // 1, pn = 0, t = -(0 - 5) / 1 = 5.
        if (Math.abs(dn) > 0.01f) {
            Point3 p = ray.getPoint();
            float pn = p.x * normal.x + p.y * normal.y + p.z * normal.z;
            t = -(pn + d) / dn;
        }
        return t;
    }

}
