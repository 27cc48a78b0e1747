// Stand-in for the Bukkit API: particle types.
package org.bukkit;

public enum Particle { FLAME }
