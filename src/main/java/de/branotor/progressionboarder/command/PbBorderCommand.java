/*
 * Handles the admin command that lists, removes, renames and reloads zones and switches the
 * crossing blockade. onCommand checks the admin permission first, then picks a branch by the
 * lowercased first argument, and each branch works on the manager fetched at the top of that call.
 * remove and rename share findZone, which resolves the rest of the line as a zone name first and
 * as a zone id second. Tab completion applies the same permission check and offers subcommands,
 * on/off or zone names by position.
 */
package de.branotor.progressionboarder.command;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.border.BorderZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /pbborder list|remove|rename|reload|blockade for admins. The manager is fetched on every call,
 * because reloadRuntime replaces it.
 */
public final class PbBorderCommand implements CommandExecutor, TabCompleter {

    /**
     * Every reply goes out through msg with this prefix; RESET keeps the prefix's grey from
     * running into the message text.
     */
    private static final String PREFIX = ChatColor.DARK_GRAY + "[PB] " + ChatColor.RESET;
    private static final String USAGE = "/pbborder <list|remove|rename|reload|blockade> [Zone|on|off]";
    /**
     * Used only by tab completion, so a new case in the switch must be added here by hand to be
     * suggested.
     */
    private static final List<String> SUBCOMMANDS = List.of("list", "remove", "rename", "reload", "blockade");

    private final Main plugin;

    public PbBorderCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("progressionboarder.admin")) {
            msg(sender, ChatColor.RED + "Dafür fehlt dir die Berechtigung.");
            // Returning true here and at the end means Bukkit never prints its own usage text; all
            // help comes from USAGE.
            return true;
        }
        BorderManager borders = plugin.borderManager();
        // Locale.ROOT keeps "LIST" matching "list" on any server locale; no argument gives the
        // empty string, which falls through to default and prints USAGE.
        String sub = args.length > 0 ? args[0].toLowerCase(Locale.ROOT) : "";
        switch (sub) {
            case "list" -> list(sender, borders);
            case "remove" -> {
                BorderZone z = findZone(sender, borders, args);
                // removeZone's result gates the confirmation; a null zone was already reported by
                // findZone.
                if (z != null && borders.removeZone(z.id())) msg(sender, ChatColor.GREEN + "Zone entfernt: " + label(z));
            }
            case "rename" -> {
                // Checked before findZone, so the console gets this refusal rather than a lookup
                // message.
                if (!(sender instanceof Player p)) {
                    msg(sender, ChatColor.RED + "Umbenennen geht nur im Spiel, da der Name im Chat abgefragt wird.");
                    return true;
                }
                BorderZone z = findZone(sender, borders, args);
                // Only starts the chat prompt; the new name is set later, through requestZoneName.
                if (z != null) plugin.requestZoneName(p, z.id());
            }
            case "reload" -> {
                plugin.reloadRuntime();
                // The local borders still points to the manager from before the reload, so the
                // count is read from a fresh fetch.
                msg(sender, ChatColor.GREEN + "Neu geladen. Zonen: " + plugin.borderManager().getZoneCount());
            }
            case "blockade" -> blockade(sender, borders, args);
            default -> msg(sender, ChatColor.YELLOW + USAGE);
        }
        return true;
    }

    private void list(CommandSender sender, BorderManager borders) {
        List<BorderZone> zones = borders.listZones();
        if (zones.isEmpty()) {
            msg(sender, ChatColor.GRAY + "Keine Zonen vorhanden.");
            return;
        }
        msg(sender, ChatColor.YELLOW + "Zonen (" + zones.size() + "):");
        for (BorderZone z : zones) {
            // The id is shown so an unnamed zone, listed as "(unbenannt)", can still be removed by
            // id.
            msg(sender, ChatColor.WHITE + label(z) + ChatColor.GRAY + " " + z.id()
                    + " | Welt: " + z.worldName() + " | Punkte: " + z.points().size());
        }
    }

    private void blockade(CommandSender sender, BorderManager borders, String[] args) {
        // With no second argument the state is only shown; "ON" or "Off" pass as well, since the
        // value is lowercased first.
        if (args.length > 1) {
            String v = args[1].toLowerCase(Locale.ROOT);
            if (!v.equals("on") && !v.equals("off")) {
                msg(sender, ChatColor.YELLOW + "/pbborder blockade [on|off]");
                return;
            }
            plugin.setBlockadeEnabled(v.equals("on"));
        }
        // The switch lives in the plugin and the mode in the manager, so both are read separately;
        // e.g. after "blockade off" this prints "Blockade: aus (block-crossing: BOTH)" under the
        // default mode.
        msg(sender, ChatColor.YELLOW + "Blockade: " + (plugin.isBlockadeEnabled() ? "an" : "aus")
                + ChatColor.GRAY + " (block-crossing: " + borders.getCrossingMode() + ")");
    }

    /**
     * The zone is everything after the subcommand, so names may contain spaces; a zone id works
     * too. Reports a missing argument or an unknown zone and returns null.
     */
    private BorderZone findZone(CommandSender sender, BorderManager borders, String[] args) {
        // Example: ["remove", "Alter", "Markt"] gives "Alter Markt"; with only the subcommand, the
        // copied range is empty and the query is "".
        String query = String.join(" ", Arrays.copyOfRange(args, 1, args.length)).trim();
        if (query.isEmpty()) {
            // args[0] is always present here, since findZone is called only after the switch
            // matched it.
            msg(sender, ChatColor.YELLOW + "/pbborder " + args[0].toLowerCase(Locale.ROOT) + " <Zone>");
            return null;
        }
        // The name is tried first, so a zone whose name looks like an id shadows the zone with
        // that id.
        BorderZone z = borders.findZoneByName(query);
        if (z == null) {
            try {
                // UUID.fromString throws IllegalArgumentException for any text that is not an id,
                // which the catch below turns into "not found".
                z = borders.findZoneById(UUID.fromString(query));
            } catch (IllegalArgumentException notAnId) {
                // Neither a name nor an id; reported below.
            }
        }
        if (z == null) msg(sender, ChatColor.RED + "Zone nicht gefunden: " + query);
        return z;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Without the permission even the subcommand names stay hidden.
        if (!sender.hasPermission("progressionboarder.admin")) return List.of();
        if (args.length == 1) return matching(SUBCOMMANDS, args[0]);
        String sub = args[0].toLowerCase(Locale.ROOT);
        if (args.length == 2 && sub.equals("blockade")) return matching(List.of("on", "off"), args[1]);
        // Unnamed zones are left out, so they are only reachable by typing their id; only the
        // second word is completed, so a later word of a name with spaces gets no suggestions.
        if (args.length == 2 && (sub.equals("remove") || sub.equals("rename"))) {
            List<String> names = new ArrayList<>();
            for (BorderZone z : plugin.borderManager().listZones()) {
                if (z.name() != null) names.add(z.name());
            }
            return matching(names, args[1]);
        }
        return List.of();
    }

    /**
     * Case-insensitive prefix filter that keeps each option's own case; e.g. "RE" gives remove,
     * rename and reload, and an empty word gives every option.
     */
    private static List<String> matching(List<String> options, String typed) {
        String t = typed.toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String o : options) {
            if (o.toLowerCase(Locale.ROOT).startsWith(t)) out.add(o);
        }
        return out;
    }

    private static String label(BorderZone z) {
        return z.name() != null ? z.name() : "(unbenannt)";
    }

    private static void msg(CommandSender sender, String s) {
        sender.sendMessage(PREFIX + s);
    }
}
