package de.branotor.progressionboarder.listener;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.border.BorderManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Stops players from crossing zone borders in the direction that block-crossing names. Which
 * direction is blocked is the manager's decision; this listener only adds the switch and bypass.
 */
public final class BorderEnforceListener implements Listener {

    private final Main plugin;
    private final BorderManager borders;
    private final boolean opBypass;
    private final boolean messages;

    /**
     * Like InteractionFlagListener, the settings are read once here; a reload builds a new
     * listener.
     */
    public BorderEnforceListener(Main plugin, BorderManager borders) {
        this.plugin = plugin;
        this.borders = borders;
        this.opBypass = plugin.getConfig().getBoolean("op-bypass", true);
        this.messages = plugin.getConfig().getBoolean("messages-enabled", true);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        // The switch is read on every move, since /pbborder blockade changes it without a reload.
        if (!plugin.isBlockadeEnabled()) return;

        Player p = e.getPlayer();
        if (opBypass && p.isOp()) return;
        if (p.hasPermission("progressionboarder.bypass")) return;

        if (!borders.isCrossingBlocked(e.getFrom(), e.getTo())) return;

        e.setCancelled(true);
        if (messages) {
            p.sendMessage(ChatColor.DARK_GRAY + "[PB] " + ChatColor.RESET + ChatColor.RED + "Diese Grenze kannst du nicht überqueren.");
        }
    }
}
