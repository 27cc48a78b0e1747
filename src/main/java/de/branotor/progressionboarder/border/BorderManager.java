/*
 * Keeps the in-memory list of border zones, loads it from ZoneStorage and writes it back, and
 * answers location queries: which zone holds a location and whether a move crosses a zone edge.
 * Every change through addZone, removeZone or setZoneName saves the whole list at once. The
 * crossing direction is read from config once, in the constructor. Zones are immutable, so a
 * rename replaces the list entry instead of changing the zone.
 */
package de.branotor.progressionboarder.border;

import de.branotor.progressionboarder.storage.ZoneStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public final class BorderManager {

    public enum CrossingMode {
        BOTH, ENTER, EXIT;

        /**
         * Parsing is case-insensitive and ignores surrounding whitespace, so " enter " gives
         * ENTER. A null value or any unknown value such as "sideways" falls back to BOTH.
         */
        public static CrossingMode fromConfig(String s) {
            if (s == null) return BOTH;
            try {
                return CrossingMode.valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return BOTH;
            }
        }
    }

    private final JavaPlugin plugin;
    private final ZoneStorage storage;

    /**
     * A copy-on-write list lets queries iterate while zones are added or removed. Each change
     * copies the backing array.
     */
    private final List<BorderZone> zones = new CopyOnWriteArrayList<>();

    private final CrossingMode crossingMode;

    public BorderManager(JavaPlugin plugin, ZoneStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
        this.crossingMode = CrossingMode.fromConfig(plugin.getConfig().getString("block-crossing", "BOTH"));
    }

    public int getZoneCount() {
        return zones.size();
    }

    public CrossingMode getCrossingMode() {
        return crossingMode;
    }

    /**
     * The current list is replaced entirely by what storage returns.
     */
    public void load() {
        zones.clear();
        zones.addAll(storage.loadZones());
    }

    public void save() {
        storage.saveZones(zones);
    }

    /**
     * The zone is appended without any check on duplicate ids or names, and then saved.
     */
    public void addZone(BorderZone zone) {
        zones.add(zone);
        save();
    }

    public List<BorderZone> listZones() {
        // Returns an unmodifiable snapshot, so callers cannot change the manager's list through
        // it.
        return List.copyOf(zones);
    }

    /**
     * Removes a zone by its UUID.
     * Returns true if something was removed.
     */
    public boolean removeZone(UUID id) {
        if (id == null) return false;
        boolean removed = zones.removeIf(z -> id.equals(z.id()));
        if (removed) save();
        return removed;
    }

    public BorderZone findZoneById(UUID id) {
        if (id == null) return null;
        for (BorderZone z : zones) {
            if (id.equals(z.id())) return z;
        }
        return null;
    }

    /**
     * Both sides are normalized and compared case-insensitively, so "  Spawn   Area " finds a zone
     * named "spawn area". When names collide, the first zone in list order wins. Null or blank
     * input returns null.
     */
    public BorderZone findZoneByName(String name) {
        final String n = normalizeName(name);
        if (n == null) return null;
        for (BorderZone z : zones) {
            final String zn = normalizeName(z.name());
            if (zn != null && zn.equalsIgnoreCase(n)) return z;
        }
        return null;
    }

    /**
     * Checks if a name is already in use (optionally ignoring a specific zone id, e.g. when renaming).
     */
    public boolean isNameTaken(String name, UUID ignoreZoneId) {
        final String n = normalizeName(name);
        if (n == null) return false;
        for (BorderZone z : zones) {
            // The zone being renamed is skipped, so keeping its own name does not count as a
            // clash.
            if (ignoreZoneId != null && ignoreZoneId.equals(z.id())) continue;
            final String zn = normalizeName(z.name());
            if (zn != null && zn.equalsIgnoreCase(n)) return true;
        }
        return false;
    }

    /**
     * Sets/updates the name of an existing zone.
     */
    public boolean setZoneName(UUID zoneId, String name) {
        if (zoneId == null) return false;
        final String n = normalizeName(name);
        if (n == null) return false;
        // The loop uses an index so the entry can be swapped in place with set, keeping the zone's
        // position in the list.
        for (int i = 0; i < zones.size(); i++) {
            BorderZone z = zones.get(i);
            if (zoneId.equals(z.id())) {
                // The replacement keeps the id, world, y range, points and flags and changes only
                // the name.
                zones.set(i, new BorderZone(z.id(), name, z.worldName(), z.yMin(), z.yMax(), z.points(), z.flags()));
                save();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for null, blank, or input that becomes empty once cleaned. Otherwise the text
     * is trimmed, each section sign becomes a space, control characters are removed, and runs of
     * whitespace collapse to a single space.
     */
    private static String normalizeName(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.isEmpty()) return null;
        // strip formatting and control chars (avoid weird input)
        t = t.replace('§', ' ');
        t = t.replaceAll("\\p{Cntrl}", "");
        t = t.trim().replaceAll("\\s+", " ");
        return t.isEmpty() ? null : t;
    }

    public List<BorderZone> zonesInWorld(World w) {
        if (w == null) return List.of();
        final List<BorderZone> out = new ArrayList<>();
        for (BorderZone z : zones) {
            if (z.matchesWorld(w)) out.add(z);
        }
        return out;
    }

    public boolean isInsideAny(Location loc) {
        if (loc == null || loc.getWorld() == null) return false;
        // When zones overlap, the result depends only on whether at least one zone contains the
        // location. findZone below returns the first containing zone in list order.
        for (BorderZone z : zonesInWorld(loc.getWorld())) {
            if (z.contains(loc)) return true;
        }
        return false;
    }

    public BorderZone findZone(Location loc) {
        if (loc == null || loc.getWorld() == null) return null;
        for (BorderZone z : zonesInWorld(loc.getWorld())) {
            if (z.contains(loc)) return z;
        }
        return null;
    }

    /**
     * Block crossing check: returns true if moving from one location to the other
     * crosses the boundary of any zone in the configured crossing direction.
     */
    public boolean isCrossingBlocked(Location from, Location to) {
        if (from == null || to == null) return false;
        if (from.getWorld() == null || to.getWorld() == null) return false;
        // Moves between different worlds are never blocked.
        if (!Objects.equals(from.getWorld().getName(), to.getWorld().getName())) return false;

        final List<BorderZone> zs = zonesInWorld(from.getWorld());
        if (zs.isEmpty()) return false;

        for (BorderZone z : zs) {
            // Zone.contains treats points exactly on the polygon edge as outside. Stepping onto an
            // edge from inside therefore counts as an exit.
            final boolean inFrom = z.contains(from);
            final boolean inTo = z.contains(to);
            if (inFrom == inTo) continue; // no boundary crossing relevant to this zone

            // Determine if this crossing direction is blocked by config
            final boolean blockedByConfig;
            // Example in ENTER mode: outside to inside is blocked, while inside to outside is
            // allowed. In BOTH mode any change of inside state blocks the move. A single blocking
            // zone is enough to return true.
            switch (crossingMode) {
                case BOTH -> blockedByConfig = true;
                case ENTER -> blockedByConfig = (!inFrom && inTo);
                case EXIT -> blockedByConfig = (inFrom && !inTo);
                default -> blockedByConfig = true;
            }

            if (blockedByConfig) return true;
        }

        return false;
    }

    /**
     * Builds a zone covering the world's full height, for example -64 to 319 when the world
     * reports 320 as its max height. The zone has no name and default flags. It is not added or
     * saved here, so callers must pass it to addZone.
     */
    public BorderZone createZoneFromPoints(World world, List<BorderZone.Point> points) {
        if (world == null) throw new IllegalArgumentException("world");
        if (points == null || points.size() < 3) throw new IllegalArgumentException("Need at least 3 points");

        int yMin = world.getMinHeight();
        int yMax = world.getMaxHeight() - 1;

        return new BorderZone(UUID.randomUUID(), null, world.getName(), yMin, yMax, points);
    }

    public JavaPlugin plugin() { return plugin; }
}
