/*
 * Drives the /pbborder command through the console as admin and as bob. It lists two zones,
 * removes one by a loosely typed name and renames the other by chat. It then toggles the blockade,
 * reloads a changed config, and checks the refusal without permission, unknown zones and
 * subcommands, and tab completion.
 */
package de.branotor.progressionboarder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class PbBorderCommandTest extends ConsoleTest {

    @Test
    void listRemoveRenameBlockadeAndReload() throws Exception {
        zone("Spawn", 10, 10, 10);
        zone("Alter Markt", 30, 30, 10);
        String list = run("admin /pbborder list");
        assertTrue(list.contains("Spawn ") && list.contains("Alter Markt ") && list.contains("Punkte: 4"), list);

        // The lower-case name with a doubled space must still find "Alter Markt", and the next
        // line requires it gone from both the list and zones.yml.
        assertTrue(run("admin /pbborder remove alter  markt").contains("Zone entfernt: Alter Markt"));
        assertFalse(run("admin /pbborder list").contains("Markt") || Files.readString(data("zones.yml")).contains("Markt"));

        // rename only opens the prompt; the admin's next chat line supplies the new name, so the
        // two steps must run in this order.
        run("admin /pbborder rename spawn", "admin say Hafen");
        assertEquals("Hafen", plugin().borderManager().listZones().get(0).name());

        run("admin /pbborder blockade off");
        assertTrue(run("admin /pbborder blockade").contains("Blockade: aus (block-crossing: BOTH)"));
        // The config gets a lower-case value, yet EXIT is expected after reload, so reload must
        // read it regardless of case; the blockade also stays off across the reload.
        edit("config.yml", "block-crossing: BOTH", "block-crossing: exit");
        assertTrue(run("admin /pbborder reload", "admin /pbborder blockade").contains("Zonen: 1\n[admin] [PB] Blockade: aus (block-crossing: EXIT)"));
    }

    @Test
    void refusalsUnknownInputAndTabCompletion() {
        assertTrue(run("bob /pbborder list").contains("Dafür fehlt dir die Berechtigung."));
        assertTrue(run("admin /pbborder remove Nirgends").contains("Zone nicht gefunden: Nirgends"));
        assertTrue(run("admin /pbborder tanzen").contains("/pbborder <list|remove|rename|reload|blockade>"));

        var command = plugin().getCommand("pbborder");
        var admin = server.server().players().get("admin");
        // Only the subcommands starting with "re" may be offered, and in this order.
        assertEquals(List.of("remove", "rename", "reload"), command.getTabCompleter().onTabComplete(admin, command, "pbborder", new String[] {"re"}));
    }
}
