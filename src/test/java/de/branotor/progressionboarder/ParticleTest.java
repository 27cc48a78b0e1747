/*
 * Checks the particle counts printed for each player after some ticks. With one zone built, bob
 * must get some particles, while carl, moved to 200 64 200, gets none. After particles are
 * disabled in config.yml and the plug-in is reloaded, admin and bob both get none.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParticleTest extends ConsoleTest {

    @Test
    void playersNearABorderSeeParticlesUnlessTheyAreSwitchedOff() throws Exception {
        zone("Spawn", 10, 10, 10);
        run("join carl", "carl move 200 64 200");

        String out = run("tick 10");
        assertFalse(out.contains("bob was shown 0 "), out);
        assertTrue(out.contains("carl was shown 0 particles"), out);

        edit("config.yml", "enabled: true", "enabled: false");
        run("admin /pbborder reload");
        assertTrue(run("tick 20").contains("admin was shown 0 particles\nbob was shown 0 particles\n"));
    }
}
