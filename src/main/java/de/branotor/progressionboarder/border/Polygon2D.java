/*
 * Static 2D geometry on the x/z plane for zone polygons given as ordered vertex lists, with an
 * implicit closing edge from the last point back to the first. Point-in-polygon uses even-odd ray
 * casting. Before that, an on-edge test decides whether boundary points count as outside
 * (containsStrict) or inside (containsOrOnEdge). closestPointOnBoundary projects a point onto
 * every edge and keeps the nearest projection, together with that edge's endpoints and position
 * along it.
 */
package de.branotor.progressionboarder.border;

import java.util.List;

public final class Polygon2D {

    /**
     * Tolerance for the collinearity and betweenness tests and for treating a segment as having
     * zero length.
     */
    private static final double EPS = 1e-9;

    private Polygon2D() {}

    /**
     * Holds the nearest boundary point, its squared distance, the endpoints of the edge it lies
     * on, and t, its position along that edge from 0 at a to 1 at b.
     */
    public record ClosestPoint(
            double x, double z,
            double distanceSquared,
            double ax, double az,
            double bx, double bz,
            double t
    ) {}

    /**
     * Fewer than 3 vertices never enclose anything, so false is returned.
     */
    public static boolean containsStrict(List<BorderZone.Point> poly, double x, double z) {
        if (poly == null || poly.size() < 3) return false;

        // The loop starts with j as the last index, so the first edge checked is the closing edge
        // from the last point to the first.
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            BorderZone.Point a = poly.get(j);
            BorderZone.Point b = poly.get(i);
            if (onSegment(a.x(), a.z(), b.x(), b.z(), x, z)) return false;
        }

        boolean inside = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double xi = poly.get(i).x(), zi = poly.get(i).z();
            double xj = poly.get(j).x(), zj = poly.get(j).z();

            // The edge counts only when it straddles the point's z. That guarantees zj differs
            // from zi, so the division is safe. The second part checks whether the edge's x at
            // that z lies to the right of the point, and each such crossing flips inside.
            boolean intersect = ((zi > z) != (zj > z))
                    && (x < (xj - xi) * (z - zi) / (zj - zi) + xi);
            if (intersect) inside = !inside;
        }
        return inside;
    }

    public static boolean containsOrOnEdge(List<BorderZone.Point> poly, double x, double z) {
        if (poly == null || poly.size() < 3) return false;

        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            BorderZone.Point a = poly.get(j);
            BorderZone.Point b = poly.get(i);
            if (onSegment(a.x(), a.z(), b.x(), b.z(), x, z)) return true;
        }

        boolean inside = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double xi = poly.get(i).x(), zi = poly.get(i).z();
            double xj = poly.get(j).x(), zj = poly.get(j).z();

            boolean intersect = ((zi > z) != (zj > z))
                    && (x < (xj - xi) * (z - zi) / (zj - zi) + xi);
            if (intersect) inside = !inside;
        }
        return inside;
    }

    /**
     * Unlike the contains methods, this needs only 2 points. With exactly 2, the same segment is
     * checked in both directions. When two edges are equally near, the strict comparison keeps the
     * earlier one.
     */
    public static ClosestPoint closestPointOnBoundary(List<BorderZone.Point> poly, double x, double z) {
        if (poly == null || poly.size() < 2) return null;

        double bestD2 = Double.POSITIVE_INFINITY;
        double bestX = 0, bestZ = 0;
        double bestAx = 0, bestAz = 0, bestBx = 0, bestBz = 0, bestT = 0;

        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            BorderZone.Point a = poly.get(j);
            BorderZone.Point b = poly.get(i);

            double[] cp = closestPointOnSegmentDetailed(a.x(), a.z(), b.x(), b.z(), x, z);
            double cx = cp[0], cz = cp[1], t = cp[2];

            double dx = x - cx;
            double dz = z - cz;
            double d2 = dx * dx + dz * dz;

            if (d2 < bestD2) {
                bestD2 = d2;
                bestX = cx;
                bestZ = cz;
                bestAx = a.x();
                bestAz = a.z();
                bestBx = b.x();
                bestBz = b.z();
                bestT = t;
            }
        }

        return new ClosestPoint(
                bestX, bestZ, bestD2,
                bestAx, bestAz,
                bestBx, bestBz,
                bestT
        );
    }

    private static double[] closestPointOnSegmentDetailed(
            double ax, double az,
            double bx, double bz,
            double px, double pz
    ) {
        double abx = bx - ax;
        double abz = bz - az;

        double apx = px - ax;
        double apz = pz - az;

        double abLen2 = abx * abx + abz * abz;
        // A segment with nearly zero length is treated as its start point, with t = 0.
        if (abLen2 < EPS) {
            return new double[]{ax, az, 0.0};
        }

        // t is the projection of the point onto the segment, measured in segment lengths. For
        // a=(0,0), b=(10,0) and p=(4,3), t = 40/100 = 0.4, giving (4,0). For p=(-2,1), t is -0.2,
        // which is clamped to 0 and gives (0,0).
        double t = (apx * abx + apz * abz) / abLen2;

        if (t < 0.0) t = 0.0;
        else if (t > 1.0) t = 1.0;

        return new double[]{
                ax + abx * t,
                az + abz * t,
                t
        };
    }

    private static boolean onSegment(double ax, double az, double bx, double bz, double px, double pz) {
        // A cross product near zero means the point lies on the infinite line through a and b.
        double cross = (bx - ax) * (pz - az) - (bz - az) * (px - ax);
        if (Math.abs(cross) > EPS) return false;

        // The dot product is at most zero only when the point lies between the endpoints. For
        // a=(0,0), b=(10,0), p=(5,0) gives 5*(-5) = -25, so it is on the segment. p=(12,0) gives
        // 12*2 = 24, so it is not.
        double dot = (px - ax) * (px - bx) + (pz - az) * (pz - bz);
        return dot <= EPS;
    }
}
