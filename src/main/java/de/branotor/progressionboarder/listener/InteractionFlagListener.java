/*
 * Enforces each border zone's interaction flags on player clicks, entity pressure-plate triggers,
 * and block breaking and placing. Each handler runs at HIGHEST priority and skips events that are
 * already cancelled. A handler finds the zone at the affected block with BorderManager.findZone
 * and returns when there is no zone or the zone has no flags. It then applies only the flags that
 * belong to that event. Players for whom isBypass is true are never restricted. opBypass is read
 * once when the listener is built, so a changed config takes effect only with a new instance.
 */
package de.branotor.progressionboarder.listener;

import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.border.BorderZone;

import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Interaktions-Flags pro Zone:
 * - denyInteract: sperrt generell rechte Block-Interaktion
 * - denyUseDoors/Trapdoors/Buttons: feinere Blockierung
 * - denyPhysical: Druckplatten & Co (PHYSICAL Interact)
 * - denyBreak/denyPlace: Bau/Abbau nur für OP/Bypass
 */
public final class InteractionFlagListener implements Listener {

    private final BorderManager borders;
    private final boolean opBypass;

    public InteractionFlagListener(JavaPlugin plugin, BorderManager borders) {
        this.borders = borders;
        // Defaults to true when the key is absent, so operators bypass the flags unless the config
        // turns this off.
        this.opBypass = plugin.getConfig().getBoolean("op-bypass", true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        Block clicked = e.getClickedBlock();
        // Clicks into air carry no block, so there is no location to look up a zone for.
        if (clicked == null) return;

        Player p = e.getPlayer();
        if (isBypass(p)) return;

        BorderZone z = borders.findZone(clicked.getLocation());
        if (z == null) return;
        BorderZone.Flags f = z.flags();
        if (f == null) return;

        // PHYSICAL blocken, wenn denyPhysical
        if (e.getAction() == Action.PHYSICAL) {
            // PHYSICAL always returns here, whether or not it was cancelled. Stepping on plates
            // therefore never reaches the right-click flags below.
            if (f.denyPhysical()) e.setCancelled(true);
            return;
        }

        // Left clicks and air clicks are not restricted by any flag.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // generischer Block-Benutzen-Block
        if (f.denyInteract()) {
            // DENY stops only the clicked block's own use. The event itself is not cancelled, so
            // the result for the held item is left as it was.
            e.setUseInteractedBlock(Event.Result.DENY);
            return;
        }

        // feinere Blockierung
        if (f.denyUseDoors() && Tag.DOORS.isTagged(clicked.getType())) {
            e.setUseInteractedBlock(Event.Result.DENY);
            return;
        }
        if (f.denyUseTrapdoors() && Tag.TRAPDOORS.isTagged(clicked.getType())) {
            e.setUseInteractedBlock(Event.Result.DENY);
            return;
        }
        if (f.denyUseButtons() && Tag.BUTTONS.isTagged(clicked.getType())) {
            e.setUseInteractedBlock(Event.Result.DENY);
        }
    }

    // Physische Interaktion durch Entities (z.B. Druckplatten)
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityInteract(EntityInteractEvent e) {
        Block b = e.getBlock();
        if (b == null) return;

        BorderZone z = borders.findZone(b.getLocation());
        if (z == null) return;

        BorderZone.Flags f = z.flags();
        if (f == null) return;

        // hier zählt nur denyPhysical
        if (!f.denyPhysical()) return;

        Entity ent = e.getEntity();
        // The flag is checked before the entity type, so mobs and other non-player entities are
        // always blocked. Only players with bypass still trigger plates.
        if (ent instanceof Player p && isBypass(p)) return;

        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (isBypass(p)) return;

        Block b = e.getBlock();
        BorderZone z = borders.findZone(b.getLocation());
        if (z == null) return;

        BorderZone.Flags f = z.flags();
        if (f == null) return;

        if (f.denyBreak()) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        if (isBypass(p)) return;

        Block b = e.getBlockPlaced();
        BorderZone z = borders.findZone(b.getLocation());
        if (z == null) return;

        BorderZone.Flags f = z.flags();
        if (f == null) return;

        if (f.denyPlace()) e.setCancelled(true);
    }

    private boolean isBypass(Player p) {
        // A null player counts as bypassing, so the handler returns without cancelling anything.
        if (p == null) return true;
        if (opBypass && p.isOp()) return true;
        // The permission grants bypass even when opBypass is false.
        return p.hasPermission("progressionboarder.bypass");
    }
}
