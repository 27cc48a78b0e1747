/*
 * Gives an in-game player a fresh border tool item. Console senders are refused because an item
 * needs an inventory, and players need op or the create permission. The command has no arguments
 * and no suggestions.
 */
package de.branotor.progressionboarder.command;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.item.BorderTool;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /pbtool: hands out the border tool. The right to use it is the same as MarkListener's, so a
 * player never gets a tool that does nothing for them.
 */
public final class PbToolCommand implements CommandExecutor, TabCompleter {

    private static final String PREFIX = ChatColor.DARK_GRAY + "[PB] " + ChatColor.RESET;

    private final Main plugin;

    public PbToolCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Nur Spieler können das Border-Tool benutzen.");
            return true;
        }
        // Op alone is enough even without the create permission node.
        if (!p.isOp() && !p.hasPermission("progressionboarder.create")) {
            p.sendMessage(PREFIX + ChatColor.RED + "Du darfst keine Zonen erstellen.");
            return true;
        }
        // Each call adds another tool; whether the player already has one is not checked.
        p.getInventory().addItem(BorderTool.create(plugin));
        p.sendMessage(PREFIX + ChatColor.YELLOW + "Border-Tool erhalten. Rechtsklick auf den Boden setzt den Startpunkt, "
                + "jeder weitere Klick einen Punkt. Erneuter Klick auf den Startpunkt schließt die Zone.");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list rather than null also keeps Bukkit from suggesting player names.
        return List.of();
    }
}
