/*
 * Sets zone flags by editing zones.yml and reloading, then checks which actions each flag stops
 * inside the zone and which still pass outside it or through a bypass.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlagsTest extends ConsoleTest {

    @BeforeEach
    void spawn() {
        zone("Spawn", 10, 10, 10);
    }

    private void flags(String... names) throws Exception {
        // Works because a new zone is saved with every flag written as false; replace hits every
        // zone, and there is one here.
        for (String flag : names) edit("zones.yml", flag + ": false", flag + ": true");
        run("admin /pbborder reload");
    }

    @Test
    void breakAndPlaceAreDeniedInsideOnly() throws Exception {
        flags("denyBreak", "denyPlace");
        assertEquals("bob cannot break GRASS_BLOCK\nbob cannot place STONE\n", run("bob break 15 63 15", "bob place 15 64 15 STONE"));
        // The same actions at x and z 5 are outside the square and pass.
        assertEquals("bob breaks GRASS_BLOCK\nbob places STONE\n", run("bob break 5 63 5", "bob place 5 64 5 STONE"));
    }

    @Test
    void useFlagsStopOnlyTheirOwnKindAndBypassesPass() throws Exception {
        run("set 12 64 12 OAK_DOOR", "set 13 64 13 OAK_TRAPDOOR", "set 14 64 14 STONE_BUTTON", "set 15 64 15 LEVER",
                "set 16 64 16 STONE_PRESSURE_PLATE");
        String use = "bob click 12 64 12\nbob click 13 64 13\nbob click 14 64 14\nbob click 15 64 15";
        String plate = "bob step 16 64 16\nmob step 16 64 16";

        flags("denyUseDoors");
        // Only the door is refused; the other use flags are still off.
        assertEquals("bob cannot use OAK_DOOR\nbob uses OAK_TRAPDOOR\nbob uses STONE_BUTTON\nbob uses LEVER\n", run(use.split("\n")));
        flags("denyUseTrapdoors", "denyUseButtons");
        assertEquals("bob cannot use OAK_DOOR\nbob cannot use OAK_TRAPDOOR\nbob cannot use STONE_BUTTON\nbob uses LEVER\n", run(use.split("\n")));
        flags("denyInteract");
        // The lever is covered by none of the use flags, only by denyInteract.
        assertEquals("bob cannot use LEVER\n", run("bob click 15 64 15"));

        // Pressure plates still work with denyInteract set, since stepping needs denyPhysical.
        assertEquals("bob triggers STONE_PRESSURE_PLATE\nmob triggers STONE_PRESSURE_PLATE\n", run(plate.split("\n")));
        flags("denyPhysical", "denyBreak");
        // denyPhysical stops the mob as well as the player.
        assertEquals("bob cannot trigger STONE_PRESSURE_PLATE\nmob cannot trigger STONE_PRESSURE_PLATE\n", run(plate.split("\n")));

        // The op passes because op-bypass defaults to true.
        assertEquals("admin breaks GRASS_BLOCK\n", run("admin break 15 63 15"));
        run("perm bob progressionboarder.bypass");
        assertEquals("bob breaks GRASS_BLOCK\n", run("bob break 14 63 14"));
        edit("config.yml", "op-bypass: true", "op-bypass: false");
        run("admin /pbborder reload");
        // After op-bypass is turned off and reloaded, the op is refused like anyone else.
        assertEquals("admin cannot break GRASS_BLOCK\n", run("admin break 13 63 13"));
    }
}
