// Stand-in for the Bukkit API: the materials the plug-in and the console's lines use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, GRASS_BLOCK, DIRT, STONE, COBBLESTONE, REDSTONE_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, CHEST, CRAFTING_TABLE, LEVER,
    OAK_DOOR, OAK_TRAPDOOR, STONE_BUTTON, STONE_PRESSURE_PLATE, BLAZE_ROD;

    public boolean isAir() { return this == AIR; }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
