package de.branotor.progressionboarder.selection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * One player's selection in progress. The start block is the outline's first point, so
 * pointCount() is 1 right after start().
 */
public final class SelectionSession {

    private final UUID playerId;
    private final List<Location> points = new ArrayList<>();
    // Newest first, so a block remembered twice ends up with its oldest state.
    private final Deque<BlockState> originals = new ArrayDeque<>();

    public SelectionSession(UUID playerId) {
        this.playerId = playerId;
    }

    public void start(Block b) {
        points.clear();
        points.add(b.getLocation());
    }

    public boolean hasStarted() { return !points.isEmpty(); }

    public boolean isStartBlock(Block b) {
        if (!hasStarted()) return false;
        Location s = points.get(0);
        return s.getWorld() != null && b.getWorld() != null
                && s.getWorld().getName().equals(b.getWorld().getName())
                && s.getBlockX() == b.getX() && s.getBlockY() == b.getY() && s.getBlockZ() == b.getZ();
    }

    public int pointCount() { return points.size(); }

    public void addPoint(Block b) { points.add(b.getLocation()); }

    public List<Location> getPoints() { return List.copyOf(points); }

    /** Must be called before the marker is set, so that the real block comes back. */
    public void rememberOriginal(Block b) { originals.push(b.getState()); }

    public void restoreAll() {
        while (!originals.isEmpty()) originals.pop().update(true, false);
    }

    /** Restores the blocks and clears the selection, so the next click starts anew. */
    public void reset() {
        restoreAll();
        points.clear();
    }
}
