// Stand-in for the server's world: flat, solid ground up to y=63 with grass on top, air above.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Material> changed = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Fixed to the overworld's default range; Bukkit reports each world's own limits.
     */
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getTypeAt(int x, int y, int z) {
        Material ground = y > 63 || y < getMinHeight() ? Material.AIR : y == 63 ? Material.GRASS_BLOCK : Material.DIRT;
        return changed.getOrDefault(x + "," + y + "," + z, ground);
    }

    public void setTypeAt(int x, int y, int z, Material type) { changed.put(x + "," + y + "," + z, type); }
}
