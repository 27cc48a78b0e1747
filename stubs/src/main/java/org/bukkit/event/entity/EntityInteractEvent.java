// Stand-in for the Bukkit API: an entity's physical interaction with a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityInteractEvent extends Event implements Cancellable {
    private final Entity entity;
    private final Block block;

    public EntityInteractEvent(Entity entity, Block block) { this.entity = entity; this.block = block; }

    public Entity getEntity() { return entity; }
    public Block getBlock() { return block; }
}
