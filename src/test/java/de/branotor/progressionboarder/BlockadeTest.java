/*
 * Checks the move blockade through console lines against the square zone at x and z 10 to 20. One
 * test covers the default mode for bob; the other switches block-crossing, the blockade switch and
 * op-bypass and checks which direction each lets through.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlockadeTest extends ConsoleTest {

    /**
     * IN lies inside the square and OUT outside; each is a move from wherever that player last
     * stood.
     */
    private static final String IN = "bob move 15 64 15";
    private static final String OUT = "bob move 0 64 0";

    @BeforeEach
    void spawn() {
        zone("Spawn", 10, 10, 10);
    }

    private boolean moves(String line) {
        // A blocked move prints "cannot move to", so this text tells a passed move from a stopped
        // one.
        return run(line).contains(" moves to ");
    }

    private void config(String from, String to) throws Exception {
        // The reload is needed because the enforce listener reads these settings only when built.
        edit("config.yml", from, to);
        run("admin /pbborder reload");
    }

    @Test
    void walkingIntoAZoneIsStoppedAndWalkingOutsidePasses() {
        assertEquals("[bob] [PB] Diese Grenze kannst du nicht überqueren.\nbob cannot move to 15.0 64.0 15.0\n", run(IN));
        assertTrue(moves("bob move 5 64 -5"));
    }

    @Test
    void crossingModeSwitchAndOpBypass() throws Exception {
        config("block-crossing: BOTH", "block-crossing: ENTER");
        assertFalse(moves(IN));
        // No reload here: the blockade switch is read on every move.
        run("admin /pbborder blockade off");
        assertTrue(moves(IN));
        run("admin /pbborder blockade on");
        // bob stands inside now, and under ENTER leaving passes.
        assertTrue(moves(OUT));

        config("block-crossing: ENTER", "block-crossing: EXIT");
        assertTrue(moves(IN));
        assertFalse(moves(OUT));

        assertTrue(moves("admin move 15 64 15"));
        config("op-bypass: true", "op-bypass: false");
        // The op stands inside, and once op-bypass is off, EXIT stops him leaving.
        assertFalse(moves("admin move 0 64 0"));
    }
}
