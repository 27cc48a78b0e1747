// Stand-in for the Bukkit API: removes handlers from the stand-in server's plug-in manager.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class HandlerList {
    private HandlerList() {}

    public static void unregisterAll(Listener listener) { Bukkit.getServer().getPluginManager().unregister(listener); }
    public static void unregisterAll(Plugin plugin) { Bukkit.getServer().getPluginManager().unregister(plugin); }
}
