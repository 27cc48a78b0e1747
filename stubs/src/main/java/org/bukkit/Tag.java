// Stand-in for the Bukkit API: the block tags the plug-in asks, by material name.
package org.bukkit;

public interface Tag {
    Tag DOORS = m -> m.name().endsWith("_DOOR");
    Tag TRAPDOORS = m -> m.name().endsWith("_TRAPDOOR");
    Tag BUTTONS = m -> m.name().endsWith("_BUTTON");

    boolean isTagged(Material material);
}
