// Stand-in for the Minecraft server: the world, the online players, permission defaults, events, the scheduler and the output.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final StringBuilder output = new StringBuilder();

    public Server() { Bukkit.server = this; }

    public World getWorld() { return world; }
    public Map<String, Player> players() { return players; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    public void setPermissionDefault(String permission, String value) { permissionDefaults.put(permission, value); }

    public boolean permissionDefault(String permission, boolean op) {
        // Only the exact text "not op" inverts here; Bukkit also accepts "notop" or "!op", which
        // this stub treats like op, as it does any unknown value.
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void print(String line) {
        System.out.println(line);
        output.append(line).append('\n');
    }

    public String takeOutput() {
        String s = output.toString();
        output.setLength(0);
        return s;
    }
}
