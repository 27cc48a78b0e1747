// Stand-in for the Bukkit API: a player's items; the first one is held in the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {
    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) { items.addAll(List.of(stacks)); }

    public ItemStack getItemInMainHand() { return items.isEmpty() ? null : items.get(0); }
}
