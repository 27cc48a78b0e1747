/*
 * Checks the geometry and parsing helpers directly, with no running server: strict versus
 * edge-inclusive containment, the clamped closest boundary point, block-crossing parsing and
 * inclusive height bounds.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branotor.progressionboarder.border.BorderManager.CrossingMode;
import de.branotor.progressionboarder.border.BorderZone;
import de.branotor.progressionboarder.border.BorderZone.Point;
import de.branotor.progressionboarder.border.Polygon2D;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class GeometryTest {

    private static final List<Point> SQUARE = List.of(new Point(0, 0), new Point(4, 0), new Point(4, 4), new Point(0, 4));
    // A U shape whose notch is x 2..4, z 2..6.
    private static final List<Point> U = List.of(new Point(0, 0), new Point(6, 0), new Point(6, 6), new Point(4, 6),
            new Point(4, 2), new Point(2, 2), new Point(2, 6), new Point(0, 6));

    @Test
    void edgesAndVerticesAreOutsideStrictlyAndInsideOtherwise() {
        assertTrue(Polygon2D.containsStrict(SQUARE, 2, 2));
        // (2, 0) lies on the bottom edge and (4, 4) is a corner, so only the edge-inclusive test
        // counts them.
        assertFalse(Polygon2D.containsStrict(SQUARE, 2, 0));
        assertFalse(Polygon2D.containsStrict(SQUARE, 4, 4));
        assertTrue(Polygon2D.containsOrOnEdge(SQUARE, 2, 0));
        assertTrue(Polygon2D.containsOrOnEdge(SQUARE, 4, 4));
        assertFalse(Polygon2D.containsStrict(U, 3, 4));
        assertTrue(Polygon2D.containsStrict(U, 1, 4));
    }

    @Test
    void closestPointIsClampedToTheSegmentEnd() {
        // The projection of (15, 3) lands past x 10, so it clamps to (10, 0): distance squared 5²
        // + 3² = 34.
        Polygon2D.ClosestPoint cp = Polygon2D.closestPointOnBoundary(List.of(new Point(0, 0), new Point(10, 0)), 15, 3);
        assertEquals(List.of(10.0, 0.0, 34.0), List.of(cp.x(), cp.z(), cp.distanceSquared()));
        // One point forms no edge, so there is no closest point.
        assertNull(Polygon2D.closestPointOnBoundary(List.of(new Point(0, 0)), 1, 1));
    }

    @Test
    void crossingModeIsReadTrimmedInAnyCaseAndFallsBackToBoth() {
        // Surrounding spaces and case are ignored; an unknown word or null falls back to BOTH.
        assertEquals(CrossingMode.ENTER, CrossingMode.fromConfig(" enter "));
        assertEquals(CrossingMode.BOTH, CrossingMode.fromConfig("sideways"));
        assertEquals(CrossingMode.BOTH, CrossingMode.fromConfig(null));
    }

    @Test
    void heightBoundsAreInclusive() {
        World world = new World("world");
        // Square from x and z 0 to 4, with y from 0 to 10.
        BorderZone zone = new BorderZone(UUID.randomUUID(), "world", 0, 10, SQUARE);
        assertTrue(zone.contains(new Location(world, 2, 0, 2)) && zone.contains(new Location(world, 2, 10, 2)));
        // Half a block past either height bound is outside.
        assertFalse(zone.contains(new Location(world, 2, 10.5, 2)) || zone.contains(new Location(world, 2, -0.5, 2)));
    }
}
