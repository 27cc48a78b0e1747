/*
 * Lets players who have permission outline a new zone by right-clicking blocks with the border
 * tool. Each player's clicks go into a SelectionSession held in the sessions map, keyed by UUID.
 * The first click starts the session and turns the block into markerStart, and later clicks add
 * points that become markerPoint. Each block's original is remembered before it is replaced.
 * Clicking the start block again ends the selection: below three points the session resets,
 * otherwise finishAndCreate builds and registers the zone, restores the blocks, drops the session
 * and asks for a name through Main.requestZoneName. Quitting resets and discards the session.
 */
package de.branotor.progressionboarder.listener;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.border.BorderZone;
import de.branotor.progressionboarder.item.BorderTool;
import de.branotor.progressionboarder.selection.SelectionSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Markieren mit dem Border-Tool:
 * - Start: REDSTONE → weitere Punkte GOLD
 * - Erneutes Klicken des Startpunkts beendet (ab 3 Punkten, sonst Abbruch).
 * - Ergebnis: Liste von Boden-Punkten (x,z).
 * - Originalblöcke werden danach wiederhergestellt.
 */
public final class MarkListener implements Listener {

    private final Main plugin;
    private final BorderManager borders;

    private final Material markerStart, markerPoint;
    private final boolean messages;

    private final Map<UUID, SelectionSession> sessions = new HashMap<>();

    public MarkListener(Main plugin, BorderManager borders) {
        this.plugin = plugin;
        this.borders = borders;
        // matchMaterial returns null for unknown names. The fallbacks below keep both markers at a
        // real material even when the config value is misspelled.
        Material ms = Material.matchMaterial(plugin.getConfig().getString("marker-start", "REDSTONE_BLOCK"));
        Material mp = Material.matchMaterial(plugin.getConfig().getString("marker-point", "GOLD_BLOCK"));
        this.markerStart = ms != null ? ms : Material.REDSTONE_BLOCK;
        this.markerPoint = mp != null ? mp : Material.GOLD_BLOCK;
        this.messages = plugin.getConfig().getBoolean("messages-enabled", true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player p = e.getPlayer();
        // Players without the create permission never get their clicks cancelled, even while
        // holding the tool.
        if (!canCreate(p)) return;

        ItemStack inHand = e.getItem();
        if (inHand == null) return;
        if (!BorderTool.isBorderTool(plugin, inHand)) return;

        Block b = e.getClickedBlock();
        if (b == null) return;

        // The event is cancelled before the air and tile checks. Any tool right-click by a
        // permitted player therefore never uses the clicked block, even when the click is refused.
        e.setCancelled(true);

        // Sicherheit: keine Luft, keine Container
        if (b.getType().isAir()) {
            msg(p, ChatColor.RED + "Du kannst keinen Luft-Block markieren.");
            return;
        }
        // Tile-state blocks are refused before a session is created or any block is changed.
        if (b.getState() instanceof TileState) {
            msg(p, ChatColor.RED + "Container/TileEntities bitte nicht markieren (Sicherheit).");
            return;
        }

        // The method reference passes the player's UUID to the SelectionSession constructor the
        // first time that player clicks.
        SelectionSession sess = sessions.computeIfAbsent(p.getUniqueId(), SelectionSession::new);

        // Startpunkt erneut klicken → beenden (wenn >=3)
        if (sess.hasStarted() && sess.isStartBlock(b)) {
            if (sess.pointCount() < 3) {
                msg(p, ChatColor.RED + "Mindestens 3 Punkte nötig. Auswahl abgebrochen.");
                sess.reset();
                return;
            }
            finishAndCreate(p, b.getWorld(), sess);
            return;
        }

        // Startpunkt setzen
        if (!sess.hasStarted()) {
            sess.start(b);
            // rememberOriginal is called before setType so it sees the block before the marker
            // replaces it. The same order is used for later points.
            sess.rememberOriginal(b);
            b.setType(markerStart);
            msg(p, ChatColor.YELLOW + "Startpunkt gesetzt (REDSTONE). Weitere Punkte klicken (GOLD). " +
                    "Zum Beenden erneut Startpunkt klicken.");
            return;
        }

        // Duplikate verhindern
        for (Location existing : sess.getPoints()) {
            // Points are matched by world name and block coordinates. Points whose world is null
            // are skipped rather than compared.
            if (existing.getWorld() == null || b.getWorld() == null) continue;
            if (existing.getWorld().getName().equals(b.getWorld().getName())
                    && existing.getBlockX() == b.getX()
                    && existing.getBlockY() == b.getY()
                    && existing.getBlockZ() == b.getZ()) {
                msg(p, ChatColor.RED + "Punkt schon gesetzt.");
                return;
            }
        }

        // Weiterer Punkt
        sess.addPoint(b);
        sess.rememberOriginal(b);
        b.setType(markerPoint);
        msg(p, ChatColor.GRAY + "Punkt #" + sess.pointCount() + " gesetzt.");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent e) {
        UUID id = e.getPlayer().getUniqueId();
        SelectionSession sess = sessions.remove(id);
        // reset is called before the session is discarded, so a player who leaves mid-selection
        // leaves nothing pending in the map.
        if (sess != null) sess.reset();
    }

    // ===== Abschluss =============================================================================

    private void finishAndCreate(Player p, World w, SelectionSession sess) {
        // Punkte (x,z) daraus bauen (Block-Zentrum)
        List<BorderZone.Point> pts = new ArrayList<>();
        for (Location point : sess.getPoints()) {
            // Y is dropped and half a block is added to reach the block centre. A point stored at
            // block x=10, z=-4 becomes (10.5, -3.5).
            pts.add(new BorderZone.Point(point.getX() + 0.5, point.getZ() + 0.5));
        }

        // Neue Zone aus den Punkten anlegen
        BorderZone zone = borders.createZoneFromPoints(w, pts);
        // The zone is created and added before the markers are restored. The zone therefore exists
        // even if restoring fails part-way.
        borders.addZone(zone);

        // Markierungsblöcke wieder durch die Originale ersetzen
        sess.restoreAll();

        // Removing the session makes the next tool click start a new selection.
        sessions.remove(p.getUniqueId());

        msg(p, ChatColor.GREEN + "Zone erstellt: " + zone.id());

        // Chat-Namensabfrage
        plugin.requestZoneName(p, zone.id());
    }

    private boolean canCreate(Player p) {
        if (p == null) return false;
        // Operators may always create zones. The op-bypass setting used for the flag listener is
        // not consulted here.
        if (p.isOp()) return true;
        return p.hasPermission("progressionboarder.create");
    }

    private void msg(Player p, String s) {
        // With messages disabled, all feedback is silenced, including refusals and the
        // created-zone notice.
        if (!messages) return;
        if (p != null) p.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RESET + s);
    }
}
