// Stand-in for the Bukkit API: a snapshot of a block's type.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private final Material type;

    BlockState(Block block) { this.block = block; this.type = block.getType(); }

    public Material getType() { return type; }

    public boolean update(boolean force, boolean applyPhysics) {
        block.setType(type);
        return true;
    }
}
