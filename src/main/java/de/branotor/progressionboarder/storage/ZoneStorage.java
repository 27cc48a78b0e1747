package de.branotor.progressionboarder.storage;

import de.branotor.progressionboarder.border.BorderZone;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the zones in zones.yml in the data folder. The file is plain enough to edit by hand, since
 * the flags can only be set there.
 */
public final class ZoneStorage {

    private final JavaPlugin plugin;
    private final File file;

    public ZoneStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "zones.yml");
    }

    /**
     * Returns the zones in file order. An entry that cannot be read is skipped with a warning, so
     * one bad hand edit does not lose the other zones.
     */
    public List<BorderZone> loadZones() {
        List<BorderZone> out = new ArrayList<>();
        if (!file.exists()) return out;

        ConfigurationSection root = YamlConfiguration.loadConfiguration(file).getConfigurationSection("zones");
        if (root == null) return out;

        for (String key : root.getKeys(false)) {
            try {
                ConfigurationSection s = root.getConfigurationSection(key);
                UUID id = UUID.fromString(key);
                String world = s.getString("world");
                if (world == null) throw new IllegalArgumentException("no world");

                List<BorderZone.Point> points = new ArrayList<>();
                for (String p : s.getStringList("points")) {
                    String[] xz = p.split(",");
                    points.add(new BorderZone.Point(Double.parseDouble(xz[0].trim()), Double.parseDouble(xz[1].trim())));
                }
                if (points.size() < 3) throw new IllegalArgumentException("fewer than 3 points");

                // A flag missing in the file reads as false.
                BorderZone.Flags flags = new BorderZone.Flags(
                        s.getBoolean("flags.denyInteract"),
                        s.getBoolean("flags.denyPhysical"),
                        s.getBoolean("flags.denyBreak"),
                        s.getBoolean("flags.denyPlace"),
                        s.getBoolean("flags.denyUseDoors"),
                        s.getBoolean("flags.denyUseTrapdoors"),
                        s.getBoolean("flags.denyUseButtons")
                );
                out.add(new BorderZone(id, s.getString("name"), world,
                        s.getInt("y-min", -64), s.getInt("y-max", 319), points, flags));
            } catch (RuntimeException ex) {
                plugin.getLogger().warning("Skipping zone '" + key + "' in zones.yml: " + ex);
            }
        }
        return out;
    }

    /**
     * Replaces the file's content with these zones. A failed write is only logged, so the plugin
     * keeps running with the zones in memory.
     */
    public void saveZones(List<BorderZone> zones) {
        YamlConfiguration yaml = new YamlConfiguration();
        for (BorderZone z : zones) {
            String path = "zones." + z.id() + ".";
            // A null name leaves the key out.
            yaml.set(path + "name", z.name());
            yaml.set(path + "world", z.worldName());
            yaml.set(path + "y-min", z.yMin());
            yaml.set(path + "y-max", z.yMax());

            List<String> points = new ArrayList<>();
            for (BorderZone.Point p : z.points()) points.add(p.x() + "," + p.z());
            yaml.set(path + "points", points);

            BorderZone.Flags f = z.flags();
            yaml.set(path + "flags.denyInteract", f.denyInteract());
            yaml.set(path + "flags.denyPhysical", f.denyPhysical());
            yaml.set(path + "flags.denyBreak", f.denyBreak());
            yaml.set(path + "flags.denyPlace", f.denyPlace());
            yaml.set(path + "flags.denyUseDoors", f.denyUseDoors());
            yaml.set(path + "flags.denyUseTrapdoors", f.denyUseTrapdoors());
            yaml.set(path + "flags.denyUseButtons", f.denyUseButtons());
        }
        try {
            yaml.save(file);
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not save zones.yml: " + ex.getMessage());
        }
    }
}
