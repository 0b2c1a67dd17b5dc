package com.beyondar.android.util.math.geom;

public class Ray {
    private static Ray r = new Ray(new Point3(0, 0, 0), new Vector3(0, 0, 0));
    
    private Point3 point;
    private Vector3 vector;
    
    public Ray(Point3 p, Vector3 v) {
        point = p;
        vector = v;
    }
    
    /**
     * The origin is fixed at (0,0,0), so only the direction is given.
     */
    public Ray(float vec_x, float vec_y, float vec_z){
        point = new Point3(0, 0, 0);
        vector =  new Vector3(vec_x, vec_y, vec_z);
    }

    /**
     * Gets a point from the ray.
     * 
     * @param t The distance along the ray from its origin ('point')
     * @return The Point3 of the searched point
     */
    public Point3 getPoint(float t) {
        // Result is origin + vector * t. A new Point3 is built, so the stored origin is never
        // modified.
        Point3 p = new Point3(vector.x * t, vector.y * t, vector.z * t);
        p.add(point);
        return p;
    }

    /**
     * @return Returns the origin point of the ray.
     */
    public Point3 getPoint() {
        // Returns the stored instance itself, so changes to it move the ray.
        return point;
    }

    /**
     * @return Returns the vector of the ray. This is where the ray is looking
     *         to
     */
    public Vector3 getVector() {
        return vector;
    }
    
    /**
     * Mutates the stored vector in place, so any other holder of that Vector3 sees the change.
     */
    public void setVector(float x, float y, float z) {
        vector.set(x, y, z);
    }

    /**
     * The copy shares the same point and vector objects, so setVector on either ray affects both.
     */
    public Ray clone() {
        return new Ray(point, vector);
    }
}
