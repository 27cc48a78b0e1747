/*
 * Drives the border tool through clicks: closing an outline creates the zone and restores the
 * marked ground, while refused clicks, duplicate points, too-short outlines and quitting leave no
 * marker and no zone.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MarkingTest extends ConsoleTest {

    @Test
    void markingFourPointsAndTheStartCreatesTheZoneAndRestoresTheGround() throws Exception {
        run(click(10, 10), click(20, 10), click(20, 20));
        // The start block shows one marker and later points another.
        assertEquals("REDSTONE_BLOCK\nGOLD_BLOCK\n", run("block 10 63 10", "block 20 63 20"));

        // The fourth corner, then a click on the start block, closes the outline.
        String out = run(click(10, 20), click(10, 10));

        assertTrue(out.contains("Zone erstellt") && out.contains("Wie soll die Border heißen?"), out);
        // Points are stored at block centres, hence the .5 on each coordinate.
        assertTrue(Files.readString(data("zones.yml")).contains("- 10.5,10.5\n    - 20.5,10.5\n    - 20.5,20.5\n    - 10.5,20.5\n"));
        assertEquals("GRASS_BLOCK\n".repeat(4), run("block 10 63 10", "block 20 63 10", "block 20 63 20", "block 10 63 20"));
    }

    @Test
    void refusalsAndCancelledSelectionsLeaveNoMarker() {
        // bob has no create permission, so his click is refused and acts as a plain use of the
        // block.
        assertTrue(run("bob /pbtool", "bob click 5 63 5").contains("[bob] [PB] Du darfst keine Zonen erstellen.\nbob uses GRASS_BLOCK"));

        // y 64 above the ground is air, so nothing can be marked there.
        assertTrue(run("admin click 5 64 5").contains("keinen Luft-Block"));
        assertTrue(run("set 5 63 5 CHEST", "admin click 5 63 5").contains("Container/TileEntities"));
        assertTrue(run(click(10, 10), click(20, 10), click(20, 10)).contains("Punkt schon gesetzt."));

        // With only two points, clicking the start cancels the selection.
        assertTrue(run(click(10, 10)).contains("Mindestens 3 Punkte nötig. Auswahl abgebrochen."));
        assertEquals("GRASS_BLOCK\nGRASS_BLOCK\n", run("block 10 63 10", "block 20 63 10"));

        // Quitting mid-selection also restores the ground and creates no zone.
        run(click(10, 10), click(20, 10), "quit admin");
        assertEquals("GRASS_BLOCK\nGRASS_BLOCK\n", run("block 10 63 10", "block 20 63 10"));
        assertEquals(0, plugin().borderManager().getZoneCount());
    }
}
