/*
 * Collects a name for a freshly created zone from the player's next chat line. requestName stores
 * player to zone in pending. onChat runs on the async chat thread: it hides the message of any
 * pending player and schedules handleNameInput on the main thread. handleNameInput re-checks the
 * entry, then rejects input that is empty, too long or already taken, asking again while keeping
 * the entry. On a valid name it stores it with setZoneName. pending is a ConcurrentHashMap because
 * the chat thread reads it while main-thread code writes it. Quitting drops the entry, and there
 * is no other way to cancel.
 */
package de.branotor.progressionboarder.listener;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.border.BorderZone;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Chat-basierte Namensabfrage für neu erstellte Zones.
 * - Chat-Nachrichten des Spielers werden abgefangen, bis ein Name gesetzt wurde.
 * - Eine Möglichkeit zum Abbrechen gibt es nicht.
 */
public final class ZoneNamingListener implements Listener {

    /**
     * Compared against the sanitized text's length in Java chars.
     */
    private static final int MAX_NAME_LEN = 32;

    private final Main plugin;
    private final BorderManager borders;

    /** Spieler → wartende Zone-ID */
    private final Map<UUID, UUID> pending = new ConcurrentHashMap<>();

    public ZoneNamingListener(Main plugin, BorderManager borders) {
        this.plugin = plugin;
        this.borders = borders;
    }

    /** Startet die Namensabfrage für eine neu erstellte Zone. */
    public void requestName(Player player, UUID zoneId) {
        if (player == null || zoneId == null) return;
        // put replaces any earlier pending zone for this player. A line queued for the old zone is
        // then ignored by handleNameInput.
        pending.put(player.getUniqueId(), zoneId);
        player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.YELLOW + "Wie soll die Border heißen?");
    }

    // Chat läuft asynchron; die Eingabe wird im Main-Thread verarbeitet
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onChat(AsyncPlayerChatEvent e) {
        UUID playerId = e.getPlayer().getUniqueId();
        UUID zoneId = pending.get(playerId);
        if (zoneId == null) return;

        // Nachricht aus dem sichtbaren Chat entfernen
        e.setCancelled(true);

        // The message text is read on the chat thread and passed into the main-thread task with
        // the zone id that was looked up here.
        final String raw = e.getMessage();
        Bukkit.getScheduler().runTask(plugin, () -> handleNameInput(e.getPlayer(), zoneId, raw));
    }

    private void handleNameInput(Player player, UUID zoneId, String raw) {
        if (player == null || zoneId == null) return;
        // A line queued before the request ended or was replaced no longer names this zone.
        if (!zoneId.equals(pending.get(player.getUniqueId()))) return;

        // The zone may have been removed between the request and this line. In that case the
        // request ends instead of asking again.
        BorderZone zone = borders.findZoneById(zoneId);
        if (zone == null) {
            pending.remove(player.getUniqueId());
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RED + "Zone existiert nicht mehr.");
            return;
        }

        // Only null from sanitize leads to a new prompt. The pending entry is kept for the next
        // chat line.
        String name = sanitize(raw);
        if (name == null) {
            // leere/ungültige Eingabe → erneut fragen
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RED + "Name darf nicht leer sein.");
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.YELLOW + "Wie soll die Border heißen?");
            return;
        }

        if (name.length() > MAX_NAME_LEN) {
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RED + "Name zu lang (max. " + MAX_NAME_LEN + " Zeichen).");
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.YELLOW + "Wie soll die Border heißen?");
            return;
        }

        // The zone's own id is passed along with the candidate name.
        if (borders.isNameTaken(name, zoneId)) {
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RED + "Name existiert bereits. Bitte anderen Namen eingeben.");
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.YELLOW + "Wie soll die Border heißen?");
            return;
        }

        boolean ok = borders.setZoneName(zoneId, name);
        // The entry is cleared whether or not the save worked. A failed save ends the request
        // without asking again.
        pending.remove(player.getUniqueId());
        if (ok) {
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.GREEN + "Border gespeichert als: "
                    + ChatColor.WHITE + name + ChatColor.DARK_GRAY + " (" + zoneId + ")");
        } else {
            player.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RED + "Konnte Namen nicht speichern.");
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent e) {
        pending.remove(e.getPlayer().getUniqueId());
    }

    // ===== Utilities ==============================================================================

    private static String sanitize(String s) {
        if (s == null) return null;
        // Example: the input "  §aMy   Zone" trims to "§aMy   Zone". The § becomes a space, giving
        // " aMy   Zone", and trimming and collapsing gives "aMy Zone".
        String t = s.trim();
        if (t.isEmpty()) return null;
        // Farbcodes neutralisieren (Paragraph-Zeichen)
        t = t.replace('§', ' ');
        // Steuerzeichen raus
        t = t.replaceAll("\\p{Cntrl}", "");
        // mehrfache Leerzeichen auf 1 reduzieren
        t = t.trim().replaceAll("\\s+", " ");
        // Input that is only "§" passes the first emptiness check but becomes empty here after
        // replacement and trimming, so null is returned.
        return t.isEmpty() ? null : t;
    }
}
