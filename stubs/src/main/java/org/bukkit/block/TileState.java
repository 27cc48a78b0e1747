// Stand-in for the Bukkit API: the snapshot of a block entity.
package org.bukkit.block;

public class TileState extends BlockState {
    TileState(Block block) { super(block); }
}
