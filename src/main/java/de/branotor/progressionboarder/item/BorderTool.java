package de.branotor.progressionboarder.item;

import de.branotor.progressionboarder.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * The tool is recognised by the plugin's key in its data container, not by material or name, so a
 * renamed ordinary item is not the tool.
 */
public final class BorderTool {

    private static final Material MATERIAL = Material.BLAZE_ROD;

    private BorderTool() {}

    public static ItemStack create(Main plugin) {
        ItemStack item = new ItemStack(MATERIAL);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Border-Tool");
        meta.getPersistentDataContainer().set(plugin.borderToolKey(), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isBorderTool(Main plugin, ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(plugin.borderToolKey(), PersistentDataType.BYTE);
    }
}
