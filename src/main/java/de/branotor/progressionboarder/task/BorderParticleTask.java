package de.branotor.progressionboarder.task;

import de.branotor.progressionboarder.Main;
import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.border.BorderZone;
import de.branotor.progressionboarder.border.Polygon2D;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Shows each player the parts of the zone outlines near them, about one particle a block, at eye
 * height. Only that player sees them.
 */
public final class BorderParticleTask implements Runnable {

    private static final double RANGE = 24.0;
    private static final Particle PARTICLE = Particle.FLAME;

    private final Main plugin;
    private final BorderManager borders;

    public BorderParticleTask(Main plugin, BorderManager borders) {
        this.plugin = plugin;
        this.borders = borders;
    }

    @Override
    public void run() {
        for (Player p : plugin.getServer().getOnlinePlayers()) {
            Location eye = p.getEyeLocation();
            for (BorderZone z : borders.zonesInWorld(p.getWorld())) {
                // Zones whose outline is nowhere near the player are skipped before walking edges.
                Polygon2D.ClosestPoint nearest = Polygon2D.closestPointOnBoundary(z.points(), eye.getX(), eye.getZ());
                if (nearest == null || nearest.distanceSquared() > RANGE * RANGE) continue;
                showOutline(p, z.points(), eye);
            }
        }
    }

    private void showOutline(Player p, List<BorderZone.Point> pts, Location eye) {
        // j starts at the last index, so the last point connects back to the first.
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            BorderZone.Point a = pts.get(j);
            BorderZone.Point b = pts.get(i);
            int steps = Math.max(1, (int) Math.ceil(Math.hypot(b.x() - a.x(), b.z() - a.z())));
            for (int s = 0; s < steps; s++) {
                double x = a.x() + (b.x() - a.x()) * s / steps;
                double z = a.z() + (b.z() - a.z()) * s / steps;
                double dx = x - eye.getX();
                double dz = z - eye.getZ();
                if (dx * dx + dz * dz <= RANGE * RANGE) p.spawnParticle(PARTICLE, x, eye.getY(), z, 1);
            }
        }
    }
}
