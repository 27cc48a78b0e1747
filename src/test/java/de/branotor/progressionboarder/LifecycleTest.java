/*
 * Checks what survives a server stop and start: the default config on first enable, the zone save
 * on disable, and zones with hand-edited flags read back in file order while a bad entry is
 * skipped.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branotor.progressionboarder.border.BorderZone;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ConsoleTest {

    @Test
    void enableWritesTheDefaultConfigAndDisableSavesTheZones() throws Exception {
        assertTrue(enableLog.contains("ProgressionBoarder enabled. Zones loaded: 0"), enableLog);
        assertTrue(Files.readString(data("config.yml")).contains("block-crossing: BOTH"));

        zone("Spawn", 10, 10, 10);
        // Deleting the file shows that the copy read below can only come from the save on disable.
        Files.delete(data("zones.yml"));
        assertTrue(server.stop().contains("ProgressionBoarder disabled."));
        assertTrue(Files.readString(data("zones.yml")).contains("name: Spawn"));
        // Restarted so the base class's stop after the test has a running server.
        start();
    }

    @Test
    void zonesAndHandEditedFlagsComeBackAfterARestartAndABadEntryIsSkipped() throws Exception {
        zone("Spawn", 10, 10, 10);
        zone("Markt", 30, 30, 10);
        List<BorderZone> before = plugin().borderManager().listZones();
        server.stop();
        // Edited only after the stop, so the save on disable cannot overwrite the change.
        edit("zones.yml", "denyBreak: false", "denyBreak: true");
        // The key is not an id, so loading skips this entry with a warning and only the two real
        // zones remain.
        edit("zones.yml", "zones:\n", "zones:\n  not-a-uuid:\n    world: world\n    points: [0,0, 1,0, 1,1]\n");

        start();

        assertTrue(enableLog.contains("Skipping zone 'not-a-uuid'") && enableLog.contains("Zones loaded: 2"), enableLog);
        List<BorderZone> after = plugin().borderManager().listZones();
        // Comparing by index relies on zones coming back in file order.
        for (int i = 0; i < 2; i++) {
            assertEquals(before.get(i).id(), after.get(i).id());
            assertEquals(before.get(i).name(), after.get(i).name());
            assertEquals(before.get(i).points(), after.get(i).points());
            // The replace set denyBreak in both zones; denyPlace stays false.
            assertTrue(after.get(i).flags().denyBreak());
            assertFalse(after.get(i).flags().denyPlace());
        }
    }
}
