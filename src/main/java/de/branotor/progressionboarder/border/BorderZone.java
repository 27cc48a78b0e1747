/*
 * An immutable description of one zone: a polygon of x/z points in a named world, limited to an
 * inclusive y range, with an optional name and a set of deny flags. The constructor copies the
 * points and precomputes their bounding box. That box lets contains reject distant locations
 * cheaply before it runs the polygon test from Polygon2D. The shorter constructors all delegate to
 * the full one, supplying a null name, default flags, or both.
 */
package de.branotor.progressionboarder.border;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public final class BorderZone {

    /**
     * A vertex on the horizontal plane; y is handled separately by yMin and yMax.
     */
    public record Point(double x, double z) {}

    public record Flags(
            boolean denyInteract,
            boolean denyPhysical,
            boolean denyBreak,
            boolean denyPlace,
            boolean denyUseDoors,
            boolean denyUseTrapdoors,
            boolean denyUseButtons
    ) {
        /**
         * All flags are false, meaning nothing is denied.
         */
        public static Flags defaults() {
            return new Flags(false, false, false, false, false, false, false);
        }
    }

    private final UUID id;
    private final String name; // optional, may be null
    private final String worldName;
    private final int yMin;
    private final int yMax;
    private final List<Point> points;

    private final Flags flags;

    /**
     * These are the bounding box of the points, computed once in the constructor.
     */
    private final double minX, maxX, minZ, maxZ;

    public BorderZone(UUID id, String worldName, int yMin, int yMax, List<Point> points) {
        this(id, null, worldName, yMin, yMax, points, Flags.defaults());
    }

    public BorderZone(UUID id, String worldName, int yMin, int yMax, List<Point> points, Flags flags) {
        this(id, null, worldName, yMin, yMax, points, flags);
    }

    public BorderZone(UUID id, String name, String worldName, int yMin, int yMax, List<Point> points) {
        this(id, name, worldName, yMin, yMax, points, Flags.defaults());
    }

    public BorderZone(UUID id, String name, String worldName, int yMin, int yMax, List<Point> points, Flags flags) {
        this.id = id;
        // A blank name is stored as null, so name() never returns whitespace-only text.
        this.name = (name == null || name.isBlank()) ? null : name;
        this.worldName = worldName;
        this.yMin = yMin;
        this.yMax = yMax;
        // The points are copied into an unmodifiable list, so later changes to the caller's list
        // do not affect this zone.
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        // A null flags argument becomes the all-false defaults.
        this.flags = (flags == null) ? Flags.defaults() : flags;

        double minx = Double.POSITIVE_INFINITY;
        double maxx = Double.NEGATIVE_INFINITY;
        double minz = Double.POSITIVE_INFINITY;
        double maxz = Double.NEGATIVE_INFINITY;

        for (Point p : points) {
            minx = Math.min(minx, p.x);
            maxx = Math.max(maxx, p.x);
            minz = Math.min(minz, p.z);
            maxz = Math.max(maxz, p.z);
        }

        this.minX = minx; this.maxX = maxx; this.minZ = minz; this.maxZ = maxz;
    }

    public UUID id() { return id; }
    public String name() { return name; }

    public String worldName() { return worldName; }
    public int yMin() { return yMin; }
    public int yMax() { return yMax; }
    public List<Point> points() { return points; }
    public Flags flags() { return flags; }

    public boolean matchesWorld(World w) {
        return w != null && w.getName().equals(worldName);
    }

    public boolean contains(Location loc) {
        if (loc == null) return false;
        World w = loc.getWorld();
        if (w == null || !matchesWorld(w)) return false;

        double y = loc.getY();
        // Both bounds are inclusive but are compared as doubles. With yMax 319, a location at y
        // 319.5 is outside.
        if (y < yMin || y > yMax) return false;

        double x = loc.getX();
        double z = loc.getZ();

        // Cheap bbox reject
        if (x < minX - 1e-4 || x > maxX + 1e-4 || z < minZ - 1e-4 || z > maxZ + 1e-4) return false;

        // containsStrict returns false for points on the polygon's edges, so boundary points are
        // outside the zone.
        return Polygon2D.containsStrict(points, x, z);
    }
}
