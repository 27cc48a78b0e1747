// Stand-in for the Bukkit API.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>();

    private PersistentDataType() {}
}
