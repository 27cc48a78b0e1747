package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

class NamingTest extends ConsoleTest {

    private static final String ASKED = "[admin] [PB] Wie soll die Border heißen?";

    @Test
    void theOwnersNextChatLineNamesTheZoneUnseen() {
        String out = zone("Spawn", 10, 10, 10);

        assertFalse(out.contains("[bob] <admin>"), out);
        assertTrue(out.contains("Border gespeichert als: Spawn"), out);
        assertEquals("Spawn", plugin().borderManager().listZones().get(0).name());
        assertTrue(run("admin say hallo").contains("[bob] <admin> hallo"));
    }

    @Test
    void invalidNamesAreAskedAgainAndInputIsCleaned() {
        zone("Spawn", 10, 10, 10);
        run(click(30, 30), click(40, 30), click(40, 40), click(30, 30));

        assertTrue(run("admin say §").contains("Name darf nicht leer sein.\n" + ASKED));
        assertTrue(run("admin say " + "x".repeat(33)).contains("Name zu lang (max. 32 Zeichen).\n" + ASKED));
        assertTrue(run("admin say   sPAWN  ").contains("Name existiert bereits. Bitte anderen Namen eingeben.\n" + ASKED));
        assertTrue(run("admin say Ost\u0007§lager").contains("Border gespeichert als: Ost lager"));

        run(click(50, 50), click(60, 50), click(60, 60), click(50, 50), "quit admin", "join admin op");
        assertTrue(run("admin say Nord").contains("[bob] <admin> Nord"));
    }

    @Test
    void aSecondLineQueuedBeforeTheTickDoesNotRenameTheZone() {
        run(click(10, 10), click(20, 10), click(20, 20), click(10, 10));
        Player admin = server.server().players().get("admin");
        server.server().getPluginManager().callEvent(new AsyncPlayerChatEvent(admin, "Erst"));
        server.server().getPluginManager().callEvent(new AsyncPlayerChatEvent(admin, "Dann"));

        assertFalse(run("tick 1").contains("Dann"));
        assertEquals("Erst", plugin().borderManager().listZones().get(0).name());
    }
}
