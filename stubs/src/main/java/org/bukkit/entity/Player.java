// Stand-in for the Bukkit API and the server: a player; messages are printed as [name] text and kept.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final boolean op;
    private final Set<String> granted = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private int particles;

    public Player(String name, boolean op, Location location) {
        super(name, location);
        this.op = op;
    }

    /**
     * Derived from the name alone, unlike Bukkit, where the server assigns it.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8)); }
    public boolean isOp() { return op; }
    public void grant(String permission) { granted.add(permission); }

    @Override
    public boolean hasPermission(String permission) {
        return granted.contains(permission) || Bukkit.getServer().permissionDefault(permission, op);
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        Bukkit.getServer().print("[" + getName() + "] " + text);
    }

    public List<String> messages() { return messages; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getEyeLocation() { Location l = getLocation(); return new Location(l.getWorld(), l.getX(), l.getY() + 1.62, l.getZ()); }
    /**
     * Only tallies count for takeParticles; Bukkit sends the particles to the client.
     */
    public void spawnParticle(Particle particle, double x, double y, double z, int count) { particles += count; }

    public int takeParticles() {
        int n = particles;
        particles = 0;
        return n;
    }
}
